package com.ixviza.stickerwhatsapp.activity;

import android.view.View;

/**
 * Dispatches MainActivity_New control clicks to the handler picked by caseIndex.
 */
public final class MainClickListener implements View.OnClickListener {

    public final int caseIndex;
    public final MainActivity_New activity;

    public MainClickListener(MainActivity_New activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Indices 0 to 11 map to one handler each. 12 and any other value fall to onPrivacyClick,
        // so a mistyped index opens privacy instead of failing.
        switch (caseIndex) {
            case 0:
                // This is the only update action here; the required and optional update dialog
                // buttons go through ActivityClickListener.
                MainActivity_New.onCompleteUpdateClick(activity, view);
                return;
            case 1:
                MainActivity_New.onSearchClick(activity, view);
                return;
            case 2:
                MainActivity_New.onFeedbackClick(activity, view);
                return;
            case 3:
                MainActivity_New.onShareAppClick(activity, view);
                return;
            case 4:
                MainActivity_New.onWhatsappStatusClick(activity, view);
                return;
            case 5:
                MainActivity_New.onRateClick(activity, view);
                return;
            case 6:
                MainActivity_New.onHomeClick(activity, view);
                return;
            case 7:
                MainActivity_New.onStickerStoreClick(activity, view);
                return;
            case 8:
                MainActivity_New.onRetryClick(activity, view);
                return;
            case 9:
                MainActivity_New.onMenuClick(activity, view);
                return;
            case 10:
                MainActivity_New.onHowToClick(activity, view);
                return;
            case 11:
                MainActivity_New.onRateAppClick(activity, view);
                return;
            default:
                MainActivity_New.onPrivacyClick(activity, view);
        }
    }
}
