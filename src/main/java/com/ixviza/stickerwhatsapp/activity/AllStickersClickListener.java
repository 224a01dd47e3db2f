/*
 * Dispatches a click to one of three static button handlers on All_Stickers_Activity, passing the
 * stored activity and the clicked view, with the handler chosen by the action code given at
 * construction.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.view.View;

public final class AllStickersClickListener implements View.OnClickListener {

    public final int action;

    public final All_Stickers_Activity activity;

    public AllStickersClickListener(All_Stickers_Activity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                All_Stickers_Activity.firstButtonClick(activity, view);
                break;
            case 1:
                All_Stickers_Activity.secondButtonClick(activity, view);
                break;
            // Codes other than 0 and 1 all reach thirdButtonClick.
            default:
                All_Stickers_Activity.thirdButtonClick(activity, view);
                break;
        }
    }
}
