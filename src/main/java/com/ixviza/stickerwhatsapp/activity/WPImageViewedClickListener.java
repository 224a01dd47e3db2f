/*
 * Routes clicks on the status viewer's controls to WPImageViewed_Activity, passing the clicked
 * view to the handler that caseIndex selects.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.view.View;

public final class WPImageViewedClickListener implements View.OnClickListener {

    public final int caseIndex;
    public final WPImageViewed_Activity activity;

    public WPImageViewedClickListener(WPImageViewed_Activity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (caseIndex) {
            case 0:
                activity.showDeleteDialog(view);
                return;
            case 1:
                activity.handleBackClick(view);
                return;
            case 2:
                activity.shareStatus(view);
                return;
            case 3:
                activity.togglePlayPause(view);
                return;
            case 4:
                activity.saveStatus(view);
                return;
            // Index 5 and any value outside 0 to 4 share to WhatsApp, so indices 0 to 4 must match
            // the handler order above exactly.
            default:
                activity.shareToWhatsapp(view);
        }
    }
}
