// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here: no ad ever fills.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    private LoadAdError() {
    }

    /** Runs the caller's failure callback with a no-fill error, later on the main looper, as a load answers. */
    public static void answerNoFill(Callback callback) {
        LoadAdError error = new LoadAdError();
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailed(error));
    }

    public interface Callback {
        void onFailed(LoadAdError error);
    }
}
