/*
 * Routes a click on the how-to-use screen to HowToUSe with the clicked view, choosing back,
 * previous or next by caseIndex.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.view.View;

public final class HowToUseClickListener implements View.OnClickListener {

    public final int caseIndex;
    public final HowToUSe activity;

    public HowToUseClickListener(HowToUSe activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0:
                activity.goBack(view);
                return;
            case 1:
                activity.showPrevious(view);
                return;
            // Index 2 or any other value calls showNext, so only 0 and 1 need exact values.
            default:
                activity.showNext(view);
        }
    }
}
