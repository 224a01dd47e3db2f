/*
 * Sends a view click to a static handler in EraseActivity, StickerPackDetailsActivityNew or
 * TextStickerCreateActivity, together with the dialog captured at construction.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

public final class DialogClickListener implements View.OnClickListener {

    public final int caseIndex;
    /**
     * This is the androidx AlertDialog, so a framework android.app.AlertDialog cannot be passed
     * here.
     */
    public final AlertDialog dialog;

    public DialogClickListener(AlertDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0:
                EraseActivity.dismissDialogAndCount(dialog, view);
                return;
            case 1:
                EraseActivity.dismissBorderDialogAction(dialog, view);
                return;
            case 2:
                StickerPackDetailsActivityNew.onCancelDeleteClick(dialog, view);
                return;
            case 3:
                TextStickerCreateActivity.dismissExitDialog(dialog, view);
                return;
            // Index 4 and any other value reach dismissImageSearchDialog.
            default:
                TextStickerCreateActivity.dismissImageSearchDialog(dialog, view);
        }
    }
}
