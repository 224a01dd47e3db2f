// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which is not served here: no ad ever fills.
// The old interstitial API (before interstitial.InterstitialAd).
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Never: no ad loads here. */
    public boolean isLoaded() {
        return false;
    }

    /** Only a loaded ad shows; none ever loads here. */
    public void show() {
    }

    /** Answers the listener set by the time the answer arrives, as the code sets it after loadAd. */
    public void loadAd(AdRequest adRequest) {
        LoadAdError.answerNoFill(error -> {
            if (adListener != null) {
                adListener.onAdFailedToLoad(error);
            }
        });
    }
}
