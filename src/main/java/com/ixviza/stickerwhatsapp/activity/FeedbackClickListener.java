/*
 * Routes a click on the feedback screen to FeedbackActivity with the clicked view. Index 0 goes
 * back and every other index submits the feedback.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.view.View;

public final class FeedbackClickListener implements View.OnClickListener {

    public final int caseIndex;
    public final FeedbackActivity activity;

    public FeedbackClickListener(FeedbackActivity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0:
                activity.goBack(view);
                return;
            // Any nonzero index, negatives included, submits.
            default:
                activity.submitFeedback(view);
        }
    }
}
