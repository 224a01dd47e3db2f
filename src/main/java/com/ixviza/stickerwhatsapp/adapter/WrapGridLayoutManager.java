/*
 * A GridLayoutManager with the given span count; it adds no behaviour of its own.
 */
package com.ixviza.stickerwhatsapp.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The status grids' layout manager.
 */
public class WrapGridLayoutManager extends GridLayoutManager {
    public WrapGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
