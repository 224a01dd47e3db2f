package com.ixviza.stickerwhatsapp.activity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

// The result is cast to AppUpdateInfo and forwarded to the MainActivity_New
// handler selected by caseIndex.
public final class AppUpdateSuccessListener implements OnSuccessListener {

    public final int caseIndex;
    public final MainActivity_New activity;

    public AppUpdateSuccessListener(MainActivity_New activity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
    }

    /**
     * With the raw OnSuccessListener type, o is unchecked, so a result other than AppUpdateInfo
     * throws ClassCastException. 0 handles immediate updates, others flexible ones.
     */
    @Override
    public final void onSuccess(Object o) {
        switch (caseIndex) {
            case 0:
                MainActivity_New.onImmediateUpdateInfo(activity, (AppUpdateInfo) o);
                return;
            default:
                MainActivity_New.onFlexibleUpdateInfo(activity, (AppUpdateInfo) o);
        }
    }
}
