/*
 * Routes a click to the owning StickerPackListActivityNew: kind 0 calls its add-pack handler and
 * any other kind calls its back handler, which is passed the owner again along with the clicked
 * view.
 */
package com.ixviza.stickerwhatsapp.fragment;

import android.view.View;

public final class StickerPackClickListener implements View.OnClickListener {
    public final int kind;
    public final StickerPackListActivityNew owner;

    public StickerPackClickListener(StickerPackListActivityNew activity, int kind) {
        this.kind = kind;
        this.owner = activity;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.owner.onAddPackButtonClicked(view);
                return;
            default:
                this.owner.onBackButtonClicked(this.owner, view);
                return;
        }
    }
}
