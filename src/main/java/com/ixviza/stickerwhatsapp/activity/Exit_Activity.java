/*
 * Runs the exit screen: it may fill a placeholder with a native ad, offers a star rating, and lets
 * the user stay or leave the app. onCreate loads the ad first, then binds views in init and wires
 * listeners in click. The ad path reads a publisher name from UtilsConfig twice, once to pick the
 * ad list and again when the ad arrives to pick the layout, and it shares the static
 * exit_frequency counter with later visits. onResume shows the rating row until
 * SharePreferenceUtil records a rating, which only a 4 or 5 star choice does.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.SharePreferenceUtil;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Objects;

public class Exit_Activity extends Activity {


    /**
     * Label for the word matching the chosen rating; init sets it, so init must run before click
     * wires the rating listener that writes to it.
     */
    public TextView resultText;

    /**
     * Most recently loaded native ad, kept so the previous one can be destroyed when a newer one
     * arrives.
     */
    public NativeAd nativeAd;


    private void init() {
        resultText = findViewById(R.id.resultrate);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    @SuppressLint("SetTextI18n")
    public void click() {


        findViewById(R.id.no).setOnClickListener(this::closeExitScreen);

        findViewById(R.id.exit).setOnClickListener(this::exitApp);

        ((RatingBar) findViewById(R.id.ratestar)).setOnRatingBarChangeListener((ratingBar, value, fromUser) -> {
            // The bar is read again and cast to int, which truncates, so 4.5 stars counts as 4 and
            // anything below 1 counts as 0 and falls to the toast branch.
            int rating = (int) ((RatingBar) findViewById(R.id.ratestar)).getRating();

            // Ratings 1 to 3 open FeedbackActivity and leave the rated flag unset, so the row is
            // shown again on the next onResume.
            if (rating == 1) {
                resultText.setText("Bad");
                feedback();
            } else if (rating == 2) {
                resultText.setText("GOOD");
                feedback();
            } else if (rating == 3) {
                resultText.setText("Superb");
                feedback();
            } else if (rating == 4) {
                resultText.setText("Good Job");
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
                }
                // Saving the flag and hiding the row keep onResume from showing the rating prompt
                // again.
                SharePreferenceUtil.setRated(this, true);
                findViewById(R.id.rate_linear).setVisibility(View.GONE);
            } else if (rating == 5) {
                resultText.setText("Awesome");
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName()));
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.getPackageName())));
                }
                SharePreferenceUtil.setRated(this, true);
                findViewById(R.id.rate_linear).setVisibility(View.GONE);
            } else {
                Toast.makeText(getApplicationContext(), "No Point", Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void feedback() {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    /**
     * Counts one more toward MyApplication.adsshowcount before closing only this screen.
     */
    void closeExitScreen(View v) {
        MyApplication.adsshowcount = MyApplication.adsshowcount + 1;
        finish();
    }

    /**
     * Sets the app-open manager's isAdShow flag, then finishAffinity finishes this activity and
     * every activity below it in the task that has the same affinity.
     */
    void exitApp(View v) {
        MyApplication.appOpenManager.isAdShow = true;
        finishAffinity();

    }

    /**
     * The stored publisher name picks the source list: SplashActivity.adUnits for "ad_units",
     * SplashActivity.crossPromotion for "cross_promotion". Any other name loads nothing. Every
     * enabled "Exit_Native" entry bumps the shared exit_frequency counter. An ad is requested only
     * while the counter is at or below that entry's frequency; with frequency 2, the first two
     * visits load an ad and the third does not but resets the counter, so the fourth loads again.
     */
    public void loadNativeAdsmain(FrameLayout frameLayout) {
        if (UtilsConfig.getpublisher_name(this).equals("ad_units")){
            for (int i = 0; i < SplashActivity.adUnits.size(); i++) {
                if (SplashActivity.adUnits.get(i).getAdsName().equals("Exit_Native") && SplashActivity.adUnits.get(i).getEnableAds()) {
                    // exit_frequency is a static field on UtilsConfig, so the count carries over
                    // between Exit_Activity instances for as long as the process lives.
                    UtilsConfig.exit_frequency = UtilsConfig.exit_frequency + 1;

                    if (UtilsConfig.exit_frequency <= SplashActivity.adUnits.get(i).getFrequency()) {

                        shownativeAds(frameLayout,SplashActivity.adUnits.get(i).getIdAds());

                    } else if (UtilsConfig.exit_frequency > SplashActivity.adUnits.get(i).getFrequency()) {
                        // The pass that overflows shows nothing; resetting to 0 makes the next
                        // visit count as 1 again.
                        UtilsConfig.exit_frequency = 0;
                    }
                }
            }
        }else if (UtilsConfig.getpublisher_name(this).equals("cross_promotion")){
            // Same counting rule as the ad-unit branch, applied to the cross-promotion list;
            // getAdsName is compared with Objects.equals, so a null name is skipped instead of
            // throwing.
            for (int i = 0; i < SplashActivity.crossPromotion.size(); i++){
                if (Objects.equals(SplashActivity.crossPromotion.get(i).getAdsName(), "Exit_Native") && SplashActivity.crossPromotion.get(i).getEnableAds()){
                    UtilsConfig.exit_frequency = UtilsConfig.exit_frequency + 1;

                    if (UtilsConfig.exit_frequency <= SplashActivity.crossPromotion.get(i).getFrequency()) {
                        shownativeAds(frameLayout,SplashActivity.crossPromotion.get(i).getIdAds());
                    } else if (UtilsConfig.exit_frequency > SplashActivity.crossPromotion.get(i).getFrequency()) {
                        UtilsConfig.exit_frequency = 0;
                    }
                }
            }
        }
    }

    /**
     * Starts an asynchronous load for the given unit id and returns at once; the view is filled
     * later in onNativeAdLoaded. An empty id makes it a no-op, and any exception while building or
     * starting the loader is printed and swallowed.
     */
    public void shownativeAds(FrameLayout frameLayout, String idAds) {
        if (!idAds.equals("")) {
            try {
                AdLoader.Builder builder = new AdLoader.Builder(this, idAds);
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // Destroying the ad being replaced frees its resources before the field
                        // takes the new one.
                        if (Exit_Activity.this.nativeAd != null) {
                            Exit_Activity.this.nativeAd.destroy();
                        }
                        Exit_Activity.this.nativeAd = nativeAd;
                        // The publisher name is read again when the ad arrives, so a name that is
                        // neither value stores the ad but leaves the placeholder untouched.
                        if (UtilsConfig.getpublisher_name(Exit_Activity.this).equals("ad_units")){
                            NativeAdView adView = (NativeAdView) LayoutInflater.from(Exit_Activity.this).inflate(R.layout.nativead_main, null);
                            populateUnifiedNativeAdView(nativeAd, adView);
                            // Clearing first keeps only one ad view in the placeholder when a
                            // second load finishes.
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                        }else if (UtilsConfig.getpublisher_name(Exit_Activity.this).equals("cross_promotion")){
                            RelativeLayout adView = (RelativeLayout) LayoutInflater.from(Exit_Activity.this).inflate(R.layout.nativead_main_cross, null);
                            populateUnified_CrossNativeAdView(adView);
                            frameLayout.removeAllViews();
                            frameLayout.addView(adView);
                        }

                    }
                });

                // Both callbacks only call through to the base class, so a failed load leaves the
                // placeholder as the layout defined it.
                AdLoader adLoader = builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);

                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();

                    }
                }).build();
                adLoader.loadAd(new AdRequest.Builder().build());
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Registers each asset view with the NativeAdView before filling it, then attaches the ad last
     * with setNativeAd so the registered views belong to this ad.
     */
    private void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        // Set other ad assets.
        TextView headlineView = adView.findViewById(R.id.ad_headline);
        adView.setHeadlineView(headlineView);
        TextView bodyView = adView.findViewById(R.id.ad_body);
        adView.setBodyView(bodyView);
        TextView callToActionView = adView.findViewById(R.id.ad_call_to_action);
        adView.setCallToActionView(callToActionView);
        ImageView iconView = adView.findViewById(R.id.ad_app_icon);
        adView.setIconView(iconView);


        headlineView.setText(nativeAd.getHeadline());
        // A missing call to action is made INVISIBLE and keeps its space, while a missing icon
        // below is made GONE and collapses.
        if (nativeAd.getCallToAction() == null) {
            callToActionView.setVisibility(View.INVISIBLE);
        } else {
            callToActionView.setVisibility(View.VISIBLE);
            callToActionView.setText(nativeAd.getCallToAction());
        }
        bodyView.setText(nativeAd.getBody());
        if (nativeAd.getIcon() == null) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setImageDrawable(nativeAd.getIcon().getDrawable());
            iconView.setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Fills the cross-promotion layout from values stored in UtilsConfig, with Glide loading the
     * media and icon images asynchronously into their views.
     */
    private void populateUnified_CrossNativeAdView(RelativeLayout relativeLayout) {

        ImageView imageViewmedia = relativeLayout.findViewById(R.id.ad_media);
        Glide.with(this).load(UtilsConfig.getnative_ad_media(this)).into(imageViewmedia);

        ImageView imageViewicon = relativeLayout.findViewById(R.id.ad_app_icon);
        Glide.with(this).load(UtilsConfig.getnative_ad_app_icon(this)).into(imageViewicon);

        TextView textViewbody = relativeLayout.findViewById(R.id.ad_body);
        textViewbody.setText(UtilsConfig.getnative_ad_body(this));

        TextView textViewheadline = relativeLayout.findViewById(R.id.ad_headline);
        textViewheadline.setText(UtilsConfig.getnative_ad_headline(this));

        TextView textViewcta = relativeLayout.findViewById(R.id.ad_call_to_action);
        textViewcta.setText(UtilsConfig.getnative_ad_call_to_action(this));

        // Tapping the call to action opens the stored URL with an ACTION_VIEW intent, so the
        // system picks the app that handles it.
        textViewcta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(UtilsConfig.getnative_ad_call_to_action_url(Exit_Activity.this)));
                startActivity(intent);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_activity);
        // A null background drops the window's default background drawable, leaving the layout to
        // paint the whole screen.
        getWindow().setBackgroundDrawable(null);
        // The ad load is asynchronous, so starting it before init and click does not delay wiring
        // the buttons.
        loadNativeAdsmain(findViewById(R.id.fl_adplaceholder));

        init();
        click();

    }

    @Override
    public final void onResume() {
        super.onResume();
        // Only a 4 or 5 rating sets the flag, so after a lower rating the row stays visible on
        // each resume.
        if (!SharePreferenceUtil.isRated(this)) {
            findViewById(R.id.rate_linear).setVisibility(View.VISIBLE);
        }

    }


}
