/*
 * One click listener class stands in for four button handlers, choosing by kind which method to
 * call and casting target to the type that branch needs; a target of the wrong type fails with
 * ClassCastException when clicked.
 */
package com.ixviza.stickerwhatsapp.fragment;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DispatchClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public DispatchClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((Frag_WpViewImage) this.target).playIfVideo(((Frag_WpViewImage) this.target).mediaUrl);
                return;
            case 1:
                ((SearchFragment) this.target).clearSearchText(view);
                return;
            case 2:
                StickerPackListActivityNew.onCancelPackDialog((AlertDialog) this.target, view);
                return;
            default:
                WPStatusFragment.handlePermissionClick((WPStatusFragment) this.target, view);
                return;
        }
    }
}
