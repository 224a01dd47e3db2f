package j.c.a.q;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The older screens' interstitial (the old ads API), loaded by MainActivity and shown when those
 * screens open or are left.
 */
public class d {
    public static InterstitialAd a_4;

    /** Shows the interstitial if one has loaded. */
    public static void a() {
        if (a_4 != null && a_4.isLoaded()) {
            a_4.show();
        }
    }

    /** On leaving a screen by back: the interstitial's chance, unless the screen was already left. */
    public static void d(boolean activityLeft) {
        if (!activityLeft) {
            a();
        }
    }
}
