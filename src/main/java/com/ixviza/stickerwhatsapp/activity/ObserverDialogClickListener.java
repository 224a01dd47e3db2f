/*
 * Handles a dialog button press by calling back into a StickerListObserver or closing the captured
 * dialog, depending on caseIndex.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import io.reactivex.Observer;

public final class ObserverDialogClickListener implements DialogInterface.OnClickListener {

    public final int caseIndex;
    public final Observer observer;
    /**
     * A framework AlertDialog. Inside onClick the parameter named dialog shadows this field, so
     * this.dialog and dialog are passed side by side and may be different objects.
     */
    public final AlertDialog dialog;

    public ObserverDialogClickListener(Observer observer, AlertDialog dialog, int caseIndex) {
        this.caseIndex = caseIndex;
        this.observer = observer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // observer must be a StickerListObserver for 0 and 1; otherwise it is not used.
        switch (caseIndex) {
            case 0:
                ((StickerListObserver) observer).reloadAfterNoData(this.dialog, dialog, which);
                return;
            case 1:
                ((StickerListObserver) observer).reloadAfterError(this.dialog, dialog, which);
                return;
            // Any index other than 0 or 1 dismisses the captured dialog, not the one passed to
            // onClick.
            default:
                this.dialog.dismiss();
        }
    }
}
