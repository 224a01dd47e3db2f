package com.ixviza.stickerwhatsapp.activity;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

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
     * With the raw OnSuccessListener type, result is unchecked, so one other than AppUpdateInfo
     * throws ClassCastException. 0 handles immediate updates, others flexible ones.
     */
    @Override
    public final void onSuccess(Object result) {
        // The body of the success lambdas of checkUpdate_IMMEDIATE (0) and checkUpdate_flexible.
        AppUpdateInfo appUpdateInfo = (AppUpdateInfo) result;
        int updateType = caseIndex == 0 ? AppUpdateType.IMMEDIATE : AppUpdateType.FLEXIBLE;
        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(updateType)) {
            activity.startUpdateFlow(appUpdateInfo, updateType);
        } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
            activity.popupSnackBarForCompleteUpdate();
        }
    }
}
