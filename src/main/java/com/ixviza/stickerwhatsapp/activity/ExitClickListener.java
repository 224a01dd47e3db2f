/*
 * Routes a click on the exit screen to Exit_Activity, passing the clicked view. Index 0 calls
 * closeExitScreen and every other index calls exitApp.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.view.View;

public final class ExitClickListener implements View.OnClickListener {

    public final int caseIndex;
    public final Exit_Activity activity;

    public ExitClickListener(Exit_Activity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0:
                activity.closeExitScreen(view);
                return;
            // Any nonzero index, negatives included, lands here.
            default:
                activity.exitApp(view);
        }
    }
}
