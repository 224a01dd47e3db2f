package com.ixviza.stickerwhatsapp;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MagicBottomRecyclerView extends RecyclerView {
    public MagicBottomRecyclerView(Context context, AttributeSet attr) {
        super(context, attr);
    }
    /**
     * Only the top edge is overridden, so the bottom fading edge keeps its default strength.
     */
    @Override
    public float getTopFadingEdgeStrength() {
        return 0.0f; // 0.0f prevents the fading edge on top of the recyclerview
    }
}
