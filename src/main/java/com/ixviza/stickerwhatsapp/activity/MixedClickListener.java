/*
 * Routes a click to handlers on unrelated classes, so target is kept as Object and cast per index:
 * a Permission_Activity for 0, a framework AlertDialog for 1 and a Video_View otherwise.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.app.AlertDialog;
import android.view.View;

public final class MixedClickListener implements View.OnClickListener {

    public final int caseIndex;
    public final Object target;

    public MixedClickListener(int caseIndex, Object target) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0:
                Permission_Activity.onButtonClick((Permission_Activity) target, view);
                return;
            case 1:
                // The cast is to android.app.AlertDialog, so an androidx AlertDialog target would
                // throw ClassCastException.
                StickerPackActivity.onCloseDialogClick((AlertDialog) target, view);
                return;
            default:
                ((Video_View) target).closeActivity(view);
        }
    }
}
