package j.c.a.q;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The older screens' interstitial (the old ads API), loaded by MainActivity. Ads never fill here,
 * so nothing is ever shown.
 */
public class d {
    public static InterstitialAd a_4;

    /** Shows the interstitial if one has loaded. */
    public static void a() {
    }

    /** On leaving a screen by back: the interstitial's chance, unless the screen was already left. */
    public static void d(boolean activityLeft) {
        if (!activityLeft) {
            a();
        }
    }
}
