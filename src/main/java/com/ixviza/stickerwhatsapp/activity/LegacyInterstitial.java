package com.ixviza.stickerwhatsapp.activity;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The older screens' interstitial (the old ads API), loaded by MainActivity and shown when those
 * screens open or are left.
 */
public class LegacyInterstitial {
    public static InterstitialAd interstitialAd;

    /** Shows the interstitial if one has loaded. */
    public static void showIfLoaded() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /** On leaving a screen by back: the interstitial's chance, unless the screen was already left. */
    public static void showUnlessLeft(boolean activityLeft) {
        if (!activityLeft) {
            showIfLoaded();
        }
    }
}
