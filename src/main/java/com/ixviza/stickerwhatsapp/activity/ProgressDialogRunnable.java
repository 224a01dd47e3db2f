/*
 * Runs EraseActivity's delayed redo or undo with the ProgressDialog captured alongside it, so the
 * step receives that dialog when the Runnable fires.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.app.ProgressDialog;

public final class ProgressDialogRunnable implements Runnable {

    public final int caseIndex;
    public final EraseActivity activity;
    public final ProgressDialog dialog;

    public ProgressDialogRunnable(EraseActivity activity, ProgressDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            // Here 0 is redo and any other index is undo, the reverse of the order used in
            // EraseActivityRunnable.
            case 0:
                activity.redoDelayed(dialog);
                return;
            default:
                activity.undoDelayed(dialog);
        }
    }
}
