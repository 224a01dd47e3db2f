/*
 * Turns a caseIndex into one of the main screen's actions. Index 0 completes a downloaded in-app
 * update, and the other indices replay the click listener already set on a view found by id in the
 * activity's current layout.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.view.View;

import com.ixviza.stickerwhatsapp.R;

public final class MainClickListener implements View.OnClickListener {

    public final int caseIndex;
    public final MainActivity_New activity;

    public MainClickListener(MainActivity_New activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Each handler is the click lambda that Clicks() wires on that view, reached through it.
        // Indices 0 to 11 map to one handler each. 12 and any other value fall to onPrivacyClick,
        // so a mistyped index opens privacy instead of failing.
        switch (caseIndex) {
            case 0:
                // The null check turns the click into a no-op while appUpdateManager is unset,
                // instead of throwing NullPointerException.
                if (activity.appUpdateManager != null) {
                    activity.appUpdateManager.completeUpdate();
                }
                return;
            case 1:
                // callOnClick runs only the view's attached OnClickListener, without the sound or
                // accessibility event of performClick, and does nothing if no listener is set.
                // findViewById returns null for an id absent from the current layout, and that
                // would throw here.
                activity.findViewById(R.id.search).callOnClick();
                return;
            case 2:
                activity.findViewById(R.id.btn_feedback).callOnClick();
                return;
            case 3:
                activity.findViewById(R.id.btn_shareapp).callOnClick();
                return;
            case 4:
                activity.findViewById(R.id.btn_whatsappstatus).callOnClick();
                return;
            case 5:
                activity.findViewById(R.id.btn_rateus).callOnClick();
                return;
            case 6:
                activity.findViewById(R.id.btn_home).callOnClick();
                return;
            case 7:
                activity.findViewById(R.id.mystciker).callOnClick();
                return;
            case 8:
                activity.findViewById(R.id.try_again).callOnClick();
                return;
            case 9:
                activity.findViewById(R.id.img_menumore).callOnClick();
                return;
            case 10:
                activity.findViewById(R.id.btn_howto).callOnClick();
                return;
            case 11:
                activity.findViewById(R.id.btn_rateApp).callOnClick();
                return;
            default:
                activity.findViewById(R.id.btn_privacypc).callOnClick();
        }
    }
}
