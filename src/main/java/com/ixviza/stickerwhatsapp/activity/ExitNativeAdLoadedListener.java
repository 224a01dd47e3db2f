package com.ixviza.stickerwhatsapp.activity;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * MainActivity's native ad: a loaded ad replaces the one held before (which is destroyed) and is
 * shown in frameLayout, the exit sheet's ad container.
 */
public class ExitNativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    private UnifiedNativeAd nativeAd;
    private final Activity activity;
    private final FrameLayout frameLayout;

    public ExitNativeAdLoadedListener(UnifiedNativeAd nativeAd, Activity activity, FrameLayout frameLayout) {
        this.nativeAd = nativeAd;
        this.activity = activity;
        this.frameLayout = frameLayout;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = unifiedNativeAd;
        TextView headline = new TextView(activity);
        headline.setText(unifiedNativeAd.getHeadline());
        frameLayout.removeAllViews();
        frameLayout.addView(headline);
    }
}
