package com.ixviza.stickerwhatsapp.fragment;

import android.view.View;

/**
 * Routes clicks for StickerPackListActivityNew.
 */
public final class StickerPackClickListener implements View.OnClickListener {
    public final int kind;
    public final StickerPackListActivityNew owner;

    public StickerPackClickListener(StickerPackListActivityNew activity, int kind) {
        this.kind = kind;
        this.owner = activity;
    }

    public final void onClick(View view) {
        // Kind 0 adds a pack. Every other value acts as the back button.
        switch (this.kind) {
            case 0:
                StickerPackListActivityNew.onAddPackButtonClicked(this.owner, view);
                return;
            default:
                StickerPackListActivityNew.onBackButtonClicked(this.owner, view);
                return;
        }
    }
}
