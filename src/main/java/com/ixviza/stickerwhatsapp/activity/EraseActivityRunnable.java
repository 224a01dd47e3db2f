/*
 * Packages one of four EraseActivity actions as a Runnable, chosen by caseIndex, so it can be
 * scheduled or posted and run later on the captured activity.
 */
package com.ixviza.stickerwhatsapp.activity;

public final class EraseActivityRunnable implements Runnable {

    public final int caseIndex;
    public final EraseActivity activity;

    public EraseActivityRunnable(EraseActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0:
                activity.finishStatusSaveAction();
                return;
            case 1:
                activity.undoChangeNow();
                return;
            case 2:
                activity.redoChangeNow();
                return;
            // Index 3 or any value outside 0 to 2 runs the bitmap import.
            default:
                activity.importCurrentGlobBitmap();
        }
    }
}
