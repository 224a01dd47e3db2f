package com.ixviza.stickerwhatsapp.activity;

import android.view.View;

/**
 * Routes clicks on the WPImageViewed_Activity controls to their handlers.
 */
public final class WPImageViewedClickListener implements View.OnClickListener {

    public final int caseIndex;
    public final WPImageViewed_Activity activity;

    public WPImageViewedClickListener(WPImageViewed_Activity activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Values 0 to 4 select delete, back, share, play/pause and download; 5 or any other value
        // shares to WhatsApp.
        switch (caseIndex) {
            case 0:
                WPImageViewed_Activity.onDeleteClick(activity, view);
                return;
            case 1:
                WPImageViewed_Activity.onBackClick(activity, view);
                return;
            case 2:
                WPImageViewed_Activity.onShareClick(activity, view);
                return;
            case 3:
                WPImageViewed_Activity.onPlayPauseClick(activity, view);
                return;
            case 4:
                WPImageViewed_Activity.onDownloadClick(activity, view);
                return;
            default:
                WPImageViewed_Activity.onWhatsappShareClick(activity, view);
        }
    }
}
