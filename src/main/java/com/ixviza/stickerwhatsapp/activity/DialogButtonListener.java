/*
 * Routes a dialog button press to a static handler chosen by caseIndex, passing the dialog and the
 * pressed button code unchanged. It captures nothing else, so the index alone decides the target.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.content.DialogInterface;

import com.ixviza.stickerwhatsapp.adapter.StickerPreviewAdapterNew;
import com.ixviza.stickerwhatsapp.adapter.WPStatuses_Adapter;

public final class DialogButtonListener implements DialogInterface.OnClickListener {

    public final int caseIndex;

    public DialogButtonListener(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (caseIndex) {
            case 0:
                Permission_Activity.onDialogButtonClick(dialog, which);
                return;
            case 1:
                StickerPackDetailsActivityNew.dismissAlertDialog(dialog, which);
                return;
            case 2:
                StickerPackDetailsActivityNew.dismissAddDialog(dialog, which);
                return;
            case 3:
                // Case 3 dismisses the dialog itself without calling any handler.
                dialog.dismiss();
                return;
            case 4:
                StickerPreviewAdapterNew.onCancelClick(dialog, which);
                return;
            // Index 5 and any value outside 0 to 4 reach the WPStatuses_Adapter handler.
            default:
                WPStatuses_Adapter.dismissDialog(dialog, which);
        }
    }
}
