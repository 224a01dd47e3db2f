/*
 * Dispatches a click to one of five StickerPackDetailsActivityNew handlers chosen by the action
 * code, handing each one the AlertDialog captured at construction along with the clicked view.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class StickerPackDetailsClickListener implements View.OnClickListener {

    public final int action;

    public final StickerPackDetailsActivityNew detailsActivity;
    /**
     * Passed unchanged as the first argument to whichever handler runs.
     */
    public final AlertDialog dialog;

    public StickerPackDetailsClickListener(StickerPackDetailsActivityNew detailsActivity, AlertDialog dialog, int action) {
        this.action = action;
        this.detailsActivity = detailsActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                detailsActivity.onTextStickerClick(dialog, view);
                break;
            case 1:
                detailsActivity.onAddImageClick(dialog, view);
                break;
            case 2:
                detailsActivity.onGalleryClick(dialog, view);
                break;
            case 3:
                detailsActivity.onCameraClick(dialog, view);
                break;
            // Code 4 and every unlisted code, negative ones included, reach onConfirmDeleteClick.
            default:
                detailsActivity.onConfirmDeleteClick(dialog, view);
                break;
        }
    }
}
