/*
 * Serves as either a SwitchButton listener or a native ad load listener over one shared activity
 * and view pair, and the callback that fires decides how view must be typed.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.suke.widget.SwitchButton;

// The switch callback always goes to EraseActivity; the native ad callback is
// routed by caseIndex to the activity that requested the ad.
public final class NativeAdSwitchListener implements SwitchButton.OnCheckedChangeListener, NativeAd.OnNativeAdLoadedListener {

    public final int caseIndex;
    public final AppCompatActivity activity;
    public final View view;

    public NativeAdSwitchListener(AppCompatActivity activity, View view, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onCheckedChanged(SwitchButton switchButton, boolean isChecked) {
        ((EraseActivity) activity).onBorderChanged((AppCompatImageView) view, switchButton, isChecked);
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        switch (caseIndex) {
            // Only 1 goes to MainActivity_New, and 0 or any other value goes to
            // TextStickerCreateActivity. In both branches view must be a FrameLayout to receive
            // the ad.
            case 1:
                ((MainActivity_New) activity).applySmallNativeAd((FrameLayout) view, nativeAd);
                return;
            default:
                ((TextStickerCreateActivity) activity).showSmallNativeAd((FrameLayout) view, nativeAd);
        }
    }
}
