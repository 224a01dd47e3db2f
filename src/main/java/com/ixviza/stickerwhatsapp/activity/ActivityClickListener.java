/*
 * Dispatches a click to a handler on one of four activity types, with caseIndex choosing both the
 * activity cast and how the payload is cast. A mismatched index, activity and payload triple
 * throws ClassCastException only when the view is clicked, not at construction.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

// Forwards a click to a handler of the captured activity, selected by caseIndex,
// together with the captured payload cast to the handler's parameter type.
public final class ActivityClickListener implements View.OnClickListener {

    /**
     * Indices 0 to 3 each pick a fixed handler, and any other value, negatives included, falls to
     * the TextStickerCreateActivity branch.
     */
    public final int caseIndex;
    public final AppCompatActivity activity;
    public final Object payload;

    public ActivityClickListener(AppCompatActivity activity, Object payload, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0:
                ((All_Stickers_Activity) activity).onStickerImageClick((AppCompatImageView) payload, view);
                return;
            case 1:
                ((EraseActivity) activity).exitAfterBackDialog((AlertDialog) payload, view);
                return;
            // Case 2 runs UpdateApp first and then dismisses the payload, cast to the framework
            // Dialog base type so any dialog subclass fits.
            case 2:
                ((MainActivity_New) activity).UpdateApp();
                ((Dialog) payload).dismiss();
                return;
            case 3:
                ((MainActivity_New) activity).openStoreListing((String) payload);
                return;
            default:
                ((TextStickerCreateActivity) activity).confirmExit((AlertDialog) payload, view);
        }
    }
}
