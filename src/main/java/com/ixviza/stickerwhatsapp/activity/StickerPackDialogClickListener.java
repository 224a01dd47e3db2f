/*
 * Handles clicks inside a dialog shown for StickerPackActivity, giving a static handler both the
 * activity and the framework AlertDialog so it can act on each.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.app.AlertDialog;
import android.view.View;

public final class StickerPackDialogClickListener implements View.OnClickListener {

    public final int caseIndex;
    public final StickerPackActivity activity;
    public final AlertDialog dialog;

    public StickerPackDialogClickListener(StickerPackActivity activity, AlertDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0:
                StickerPackActivity.shareAppFromDialog(activity, dialog, view);
                return;
            // 0 shares the app, and 1 or any other value rates it.
            default:
                StickerPackActivity.onRateAppClick(activity, dialog, view);
        }
    }
}
