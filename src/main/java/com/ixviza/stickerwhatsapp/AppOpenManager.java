/*
 * Shows a Google Mobile Ads app-open ad each time the app comes to the foreground, and loads the
 * next one after each dismissal. The instance registers for activity callbacks, which keep
 * currentActivity pointing at the foreground activity. It also registers for process lifecycle
 * events, whose ON_START calls showAdIfAvailable(false) unless isAdShow is set. fetchAd reads the
 * publisher setting. With "ad_units" it loads an ad into appOpenAd from the enabled
 * "onresume_open_app" entry in SplashActivity.adUnits; with "cross_promotion" it opens
 * OnresumeApp_Ad instead.
 */
package com.ixviza.stickerwhatsapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.ixviza.stickerwhatsapp.CrossPromotion.OnresumeApp_Ad;
import com.ixviza.stickerwhatsapp.activity.MainActivity_New;
import com.ixviza.stickerwhatsapp.activity.SplashActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;
import java.util.Objects;

public class AppOpenManager
        implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    /**
     * Static, so all instances share it. It is true from onAdShowedFullScreenContent until
     * dismissal, and while it is true showAdIfAvailable takes its else branch instead of showing a
     * second ad.
     */
    public static boolean isShowingAd = false;
    /**
     * Non-null means an ad has loaded and has not yet been shown to completion; only
     * onAdDismissedFullScreenContent and onAdFailedToShowFullScreenContent set it back to null.
     */
    public AppOpenAd appOpenAd = null;
    /**
     * Last activity started or resumed. It is the context for the publisher lookup, for show() and
     * for navigation, and it is cleared when that activity is destroyed.
     */
    public Activity currentActivity;
    /**
     * Only read here: while true, the process ON_START no longer triggers an ad.
     */
    public boolean isAdShow = false;
    private final MyApplication myApplication;
    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }
    private long loadTime = 0;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Branches on the stored publisher name, and any value other than the two handled ones does
     * nothing. Loading is asynchronous, so appOpenAd is filled later in onAdLoaded, not by the
     * time this returns.
     */
    public void fetchAd() {
        String publisher = UtilsConfig.getpublisher_name(currentActivity);
        if (publisher.equals("ad_units")) {
            for (int i = 0; i < SplashActivity.adUnits.size(); i++) {
                if (Objects.equals(SplashActivity.adUnits.get(i).getAdsName(), "onresume_open_app")) {
                    if (Boolean.TRUE.equals(SplashActivity.adUnits.get(i).getEnableAds())) {
                        try {
                            // Skips loading while a loaded ad is still unused, because appOpenAd
                            // is cleared only after dismissal or a failed show.
                            if (isAdAvailable()) {
                                return;
                            }
                            AppOpenAd.AppOpenAdLoadCallback loadCallback =
                                    new AppOpenAd.AppOpenAdLoadCallback() {
                                        @Override
                                        public void onAdLoaded(@NonNull AppOpenAd ad) {
                                            super.onAdLoaded(ad);
                                            appOpenAd = ad;
                                            loadTime = (new Date()).getTime();
                                        }

                                        @Override
                                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                            super.onAdFailedToLoad(loadAdError);
                                        }
                                    };
                            AdRequest request = getAdRequest();

                            // Loads with the application context rather than an activity, in
                            // portrait orientation, using the id of the matching entry.
                            AppOpenAd.load(myApplication, SplashActivity.adUnits.get(i).getIdAds(), request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        } else if (publisher.equals("cross_promotion")) {

            for (int i = 0; i < SplashActivity.crossPromotion.size(); i++) {

                if (SplashActivity.crossPromotion.get(i).getAdsName().equals("onresume_open_app")) {

                    // No ad object is kept on this path: each enabled matching entry opens
                    // OnresumeApp_Ad on top of currentActivity. A null currentActivity throws
                    // here, and the exception is caught and printed.
                    if ((SplashActivity.crossPromotion.get(i).getEnableAds())) {
                        try {
                            Intent intent = new Intent(myApplication, OnresumeApp_Ad.class);
                            currentActivity.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    }

    public boolean isAdAvailable() {
        return appOpenAd != null;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Both started and resumed update the reference, so it follows whichever activity came to
        // the front last.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Compares identity, so destroying a background activity keeps the foreground reference.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /**
     * Process ON_START arrives when the app's first activity starts after all activities were
     * stopped, that is, on return to the foreground. Passing false means no navigation follows the
     * ad.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {

        if (!isAdShow) {
            showAdIfAvailable(false);
        }
    }

    /**
     * With isSplashActivity true, every outcome (dismissal, failed show or no ad ready) ends by
     * opening MainActivity_New, so the caller moves on whatever happens to the ad.
     */
    public void showAdIfAvailable(final boolean isSplashActivity) {
        if (!isShowingAd && isAdAvailable()) {
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            try {
                                // The ad must be cleared before fetchAd is called, because fetchAd
                                // would otherwise return at once while isAdAvailable() is still
                                // true.
                                appOpenAd = null;
                                isShowingAd = false;
                                fetchAd();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Runs after the try, so navigation happens even if refetching threw.
                            if (isSplashActivity) {
                                currentActivity.startActivity(new Intent(currentActivity, MainActivity_New.class));
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // Does not refetch; the next showAdIfAvailable call reaches fetchAd
                            // through its else branch.
                            appOpenAd = null;
                            if (isSplashActivity) {
                                currentActivity.startActivity(new Intent(currentActivity, MainActivity_New.class));
                            }
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            // The callback is attached before show() so the showed, dismissed and failed events
            // reach it.
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        } else {
            // Reached when no ad is loaded or one is already on screen. In the second case the
            // ad_units path returns early because appOpenAd is still set.
            fetchAd();
            if (isSplashActivity) {
                currentActivity.startActivity(new Intent(currentActivity, MainActivity_New.class));
            }
        }
    }
}
