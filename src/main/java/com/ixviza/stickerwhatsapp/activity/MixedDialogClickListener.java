/*
 * Handles a dialog button press for three unrelated callers, casting target per index. It is a
 * framework AlertDialog to dismiss for 0, an Activity for the permission handler for 1, and a
 * WPImageViewed_Activity for any other index.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public final class MixedDialogClickListener implements DialogInterface.OnClickListener {

    public final int caseIndex;
    public final Object target;

    public MixedDialogClickListener(int caseIndex, Object target) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (caseIndex) {
            case 0:
                ((AlertDialog) target).dismiss();
                return;
            case 1:
                Permission_Activity.onActivityDialogButtonClick((Activity) target, dialog, which);
                return;
            default:
                ((WPImageViewed_Activity) target).onDeleteConfirmed(dialog, which);
        }
    }
}
