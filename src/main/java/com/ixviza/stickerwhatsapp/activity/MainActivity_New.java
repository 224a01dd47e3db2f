/*
 * Runs the sticker store's home screen. At creation it starts analytics, crash reporting and push
 * messaging, reads preferences, preloads an interstitial and a small native ad card according to
 * the configured publisher mode, and fetches the sticker pack list, which StickerListObserver
 * turns into a paged RecyclerView. The bottom bar switches between the home list and a fragment
 * container holding search or the status saver, with the choice tracked in the currentScreen
 * string that onBackPressed also reads. On Android versions after Q, the status saver first needs
 * a document-tree folder grant, handled through onActivityResult. In-app updates are flexible or
 * immediate depending on remote config values, and the install listener is cleaned up in
 * onDestroy.
 */
package com.ixviza.stickerwhatsapp.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.DocumentsContract;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixviza.stickerwhatsapp.CrossPromotion.InterstitialAds;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.RateDialog;
import com.ixviza.stickerwhatsapp.SharePreferenceUtil;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.adapter.StickerAdapter;
import com.ixviza.stickerwhatsapp.api.ApiInterface;
import com.ixviza.stickerwhatsapp.api.ApiUtils;
import com.ixviza.stickerwhatsapp.api.FileManager;
import com.ixviza.stickerwhatsapp.fragment.Frag_WhatsApp_Main;
import com.ixviza.stickerwhatsapp.fragment.SearchFragment;
import com.ixviza.stickerwhatsapp.fragment.StickerPackListActivityNew;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.onesignal.OneSignal;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity_New extends AppCompatActivity {
    /**
     * Set by the load callback and cleared as soon as the ad is shown or dismissed, so a non-null
     * value means an ad is ready and has not been shown yet; the pack-list button checks for null
     * before calling show.
     */
    public static InterstitialAd mInterstitialAd;
    /**
     * Holds the full pack list from the latest response, while the adapter holds only a growing
     * prefix of it that the scroll listener in initAdapter extends.
     */
    public ArrayList stickers = new ArrayList<>();
    public SharedPreferences stickersPrefs;
    public SharedPreferences whatsappPrefs;
    public SharedPreferences.Editor whatsappPrefsEditor;
    public StickerAdapter stickerAdapter;
    public RecyclerView stickerRecycler;
    /**
     * Takes the values "a" at start, then "homeacti", "searchfrag" or "whatsappfrag" as the bar
     * buttons, onActivityResult and onBackPressed switch screens, and null after onDestroy.
     */
    public String currentScreen = "a";
    public DrawerLayout drawerLayout;
    /**
     * Static so it can be read without an instance. It is true after onPause, onStop or onDestroy,
     * and false after onCreate and at the end of onResume.
     */
    public static boolean isActivityLeft;
    public NativeAd nativeAd;
    AppUpdateManager appUpdateManager;
    /**
     * Passed to startUpdateFlowForResult and matched in onActivityResult to route the update
     * flow's result.
     */
    private static final int APP_UPDATE_REQ_CODE = 123;
    /**
     * Kept in a field so that removeInstallStateUpdateListener unregisters the same instance
     * UpdateApp registered.
     */
    private InstallStateUpdatedListener installStateUpdatedListener;
    public static CardView card_viewsticker;

    /**
     * Requests one interstitial with the unit id from UtilsConfig. Each dismissal triggers the
     * next load, so at most one ad is kept preloaded at a time.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, UtilsConfig.getInterstitialConfig(this), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load leaves no ad to show and clears the app-open manager's flag, so
                // that manager is not left believing an ad is on screen.
                mInterstitialAd = null;
                MyApplication.appOpenManager.isAdShow = false;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Dismissal resets the shared tap counter ads_click, so the pack-list
                        // button starts counting toward the next ad from zero, and then starts
                        // loading a replacement ad.
                        mInterstitialAd = null;
                        MyApplication.appOpenManager.isAdShow = false;
                        UtilsConfig.ads_click = 0;
                        reloadInterstitialAd(MainActivity_New.this);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Only the flag is cleared here, and mInterstitialAd keeps its reference,
                        // so the same ad can be offered again on a later tap.
                        MyApplication.appOpenManager.isAdShow = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The reference is dropped as soon as the ad appears, so a second tap
                        // cannot show it twice while it is still on screen.
                        mInterstitialAd = null;
                        MyApplication.appOpenManager.isAdShow = true;
                    }
                });
            }
        });
    }

    public static void reloadInterstitialAd(MainActivity_New activity) {
        activity.loadAd();
    }

    /**
     * Lets StickerListObserver, which sits in the same package, run the private initAdapter after
     * it has installed a new adapter.
     */
    public static void initAdapterStatic(MainActivity_New activity) {
        activity.initAdapter();
    }

    /**
     * Must run before Clicks and before any fetch result arrives, because the click handlers use
     * whatsappPrefs and drawerLayout, and StickerListObserver writes into stickerRecycler and
     * stickersPrefs.
     */
    public void Initview() {
        whatsappPrefs = getSharedPreferences("whatsapp_pref", MODE_PRIVATE);
        whatsappPrefsEditor = whatsappPrefs.edit();
        stickersPrefs = getSharedPreferences("STICKERS_PREFS", MODE_PRIVATE);
        this.drawerLayout = findViewById(R.id.drawer);
        this.stickerRecycler = findViewById(R.id.sticker_listmain);
        card_viewsticker = findViewById(R.id.card_viewsticker);
        new FileManager(this);
        loadAd();

        findViewById(R.id.card_viewsticker).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // With publisher mode "ad_units" the ad list comes from SplashActivity.adUnits, and with
        // "cross_promotion" it comes from SplashActivity.crossPromotion; any other mode requests
        // no native ad here. For each enabled "Home_small_Native" entry, the shared counter
        // main_sNative_frequency decides the outcome. Example with a frequency of 2: a counter of
        // 0, 1 or 2 requests the ad, while a counter of 3 resets to 0 and requests nothing during
        // this creation.
        if (UtilsConfig.getpublisher_name(MainActivity_New.this).equals("ad_units")) {
            for (int i = 0; i < SplashActivity.adUnits.size(); i++) {
                if (Objects.equals(SplashActivity.adUnits.get(i).getAdsName(), "Home_small_Native")) {
                    // Boolean.TRUE.equals treats a null enable flag as disabled.
                    if (Boolean.TRUE.equals(SplashActivity.adUnits.get(i).getEnableAds())) {
                        if (UtilsConfig.main_sNative_frequency <= SplashActivity.adUnits.get(i).getFrequency()) {
                            if (!SplashActivity.adUnits.get(i).getIdAds().equals("")) {
                                // The card's visibility is settled later by the ad listener in
                                // smallnativ, which shows the card on load and hides it on
                                // failure.
                                smallnativ(findViewById(R.id.frmlay), SplashActivity.adUnits.get(i).getIdAds());
                                continue;
                            }
                        } else if (UtilsConfig.main_sNative_frequency > SplashActivity.adUnits.get(i).getFrequency()) {
                            UtilsConfig.main_sNative_frequency = 0;
                            continue;
                        }
                    }
                    // Reached when the entry is disabled or has an empty id. The card then stays
                    // hidden.
                    findViewById(R.id.card_viewsticker).setVisibility(View.GONE);
                }
            }
        } else if (UtilsConfig.getpublisher_name(MainActivity_New.this).equals("cross_promotion")) {
            for (int i = 0; i < SplashActivity.crossPromotion.size(); i++) {
                if (Objects.equals(SplashActivity.crossPromotion.get(i).getAdsName(), "Home_small_Native")) {
                    if (SplashActivity.crossPromotion.get(i).getEnableAds()) {
                        if (UtilsConfig.main_sNative_frequency <= SplashActivity.crossPromotion.get(i).getFrequency()) {
                            // A non-empty id is still required in this mode, but
                            // applySmallNativeAd then fills the card from values stored in
                            // UtilsConfig rather than from the loaded ad's fields.
                            if (!SplashActivity.crossPromotion.get(i).getIdAds().equals("")) {
                                smallnativ(findViewById(R.id.frmlay), SplashActivity.crossPromotion.get(i).getIdAds());
                                continue;
                            }
                        } else if (UtilsConfig.main_sNative_frequency > SplashActivity.crossPromotion.get(i).getFrequency()) {
                            UtilsConfig.main_sNative_frequency = 0;
                            continue;
                        }
                    }
                    findViewById(R.id.card_viewsticker).setVisibility(View.GONE);
                }
            }
        }
        ApiUtils.sticker = false;
        // When offline, the progress spinner is replaced by the try_again view, whose click
        // handler re-checks the connection and repeats the fetch.
        if (isNetworkAvailable(this)) {
            getStickerList();
        } else {
            findViewById(R.id.progressbar).setVisibility(View.GONE);
            findViewById(R.id.try_again).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Wires every button on the bar and in the drawer. It depends on the views and preferences
     * that Initview has already assigned.
     */
    public void Clicks() {
        findViewById(R.id.search).setOnClickListener(view -> {
            // getCurrentFocus can return null, and the resulting NullPointerException is swallowed
            // by the empty catch after the first hide call has already run.
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception ignored) {
            }
            findViewById(R.id.mainll).setVisibility(View.GONE);
            findViewById(R.id.frmlayllfunc).setVisibility(View.VISIBLE);
            TextView toptxt = findViewById(R.id.toptxt);
            toptxt.setText("Search");
            AppCompatImageView btn_home = findViewById(R.id.btn_home);
            btn_home.setImageResource(R.drawable.img_homeun);
            AppCompatImageView search = findViewById(R.id.search);
            search.setImageResource(R.drawable.img_searchpress);
            AppCompatImageView btn_whatsappstatus = findViewById(R.id.btn_whatsappstatus);
            btn_whatsappstatus.setImageResource(R.drawable.img_statussaverun);
            // A repeated tap while search is already showing only refreshes the bar icons. After a
            // return home, currentScreen no longer matches, so the next tap puts a new
            // SearchFragment into the container.
            if (Objects.equals(currentScreen, "searchfrag")) {
                return;
            }
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frmlayllfunc, new SearchFragment());
            currentScreen = "searchfrag";
            ft.addToBackStack(null);
            ft.commit();
        });

        findViewById(R.id.btn_whatsappstatus).setOnClickListener(view -> {
            // adsshowcount is bumped on most taps here and is kept in MyApplication for use
            // outside this screen.
            MyApplication.adsshowcount++;
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception ignored) {
            }
            // On versions after Q, the status saver opens only once a folder grant has been stored
            // as check_permission. Without that, the folder picker opens instead, and
            // onActivityResult shows the fragment after a matching grant.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

                if (!whatsappPrefs.getBoolean("check_permission", false)) {
                    grantAnd11permission();
                } else {
                    findViewById(R.id.mainll).setVisibility(View.GONE);
                    findViewById(R.id.frmlayllfunc).setVisibility(View.VISIBLE);
                    TextView toptxt = findViewById(R.id.toptxt);
                    toptxt.setText("Status Saver");
                    AppCompatImageView btn_whatsappstatus = findViewById(R.id.btn_whatsappstatus);
                    btn_whatsappstatus.setImageResource(R.drawable.img_statussaverpress);
                    AppCompatImageView btn_home = findViewById(R.id.btn_home);
                    btn_home.setImageResource(R.drawable.img_homeun);
                    AppCompatImageView search = findViewById(R.id.search);
                    search.setImageResource(R.drawable.img_searechun);
                    if (Objects.equals(currentScreen, "whatsappfrag")) {
                        return;
                    }
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.frmlayllfunc, new Frag_WhatsApp_Main());
                    currentScreen = "whatsappfrag";
                    ft.addToBackStack(null);
                    ft.commit();

                }
            } else {
                findViewById(R.id.mainll).setVisibility(View.GONE);
                findViewById(R.id.frmlayllfunc).setVisibility(View.VISIBLE);
                TextView toptxt = findViewById(R.id.toptxt);
                toptxt.setText("Status Saver");
                AppCompatImageView btn_whatsappstatus = findViewById(R.id.btn_whatsappstatus);
                btn_whatsappstatus.setImageResource(R.drawable.img_statussaverpress);
                AppCompatImageView btn_home = findViewById(R.id.btn_home);
                btn_home.setImageResource(R.drawable.img_homeun);
                AppCompatImageView search = findViewById(R.id.search);
                search.setImageResource(R.drawable.img_searechun);
                if (Objects.equals(currentScreen, "whatsappfrag")) {
                    return;
                }
                FragmentTransaction fto = getSupportFragmentManager().beginTransaction();
                fto.replace(R.id.frmlayllfunc, new Frag_WhatsApp_Main());
                currentScreen = "whatsappfrag";
                fto.addToBackStack(null);
                fto.commit();
            }

        });

        findViewById(R.id.btn_rateus).setOnClickListener(view -> {
            MyApplication.adsshowcount++;
            String message;
            // The rating dialog appears only when online and not yet rated, and it returns early
            // so no toast follows; both other cases end in a toast explaining why.
            if (isNetworkAvailable(MainActivity_New.this)) {
                if (SharePreferenceUtil.isRated(MainActivity_New.this)) {
                    message = "You have already rated this application! ";
                } else {
                    RateDialog rateDialog = new RateDialog(MainActivity_New.this, false);
                    rateDialog.show();
                    return;
                }
            } else {
                message = "Please check your internet";
            }
            Toast.makeText(MainActivity_New.this, message, Toast.LENGTH_SHORT).show();
        });

        findViewById(R.id.btn_home).setOnClickListener(view -> {
            MyApplication.adsshowcount++;
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception ignored) {
            }
            currentScreen = "homeacti";
            findViewById(R.id.mainll).setVisibility(View.VISIBLE);
            findViewById(R.id.frmlayllfunc).setVisibility(View.GONE);
            TextView toptxt = findViewById(R.id.toptxt);
            toptxt.setText("Sticker Store");
            AppCompatImageView btn_home = findViewById(R.id.btn_home);
            btn_home.setImageResource(R.drawable.img_homepress);
            AppCompatImageView btn_whatsappstatus = findViewById(R.id.btn_whatsappstatus);
            btn_whatsappstatus.setImageResource(R.drawable.img_statussaverun);
            AppCompatImageView search = findViewById(R.id.search);
            search.setImageResource(R.drawable.img_searechun);

        });

        // Every tap opens the pack list, and every N-th tap also shows an interstitial over it,
        // where N is getAdscount. Example with N = 3: taps 1 and 2 only open the list, and tap 3
        // opens it, shows the ad and resets the count to 0. In ad_units mode with no ad loaded,
        // the early return skips the reset, so the next tap tries the ad again.
        findViewById(R.id.mystciker).setOnClickListener(view -> {
            UtilsConfig.ads_click++;
            if (UtilsConfig.ads_click >= UtilsConfig.getAdscount(MainActivity_New.this)) {
                startActivity(new Intent(MainActivity_New.this, StickerPackListActivityNew.class));
                if (UtilsConfig.getpublisher_name(MainActivity_New.this).equals("ad_units")) {
                    if (mInterstitialAd == null) {
                        return;
                    }
                    mInterstitialAd.show(MainActivity_New.this);
                    MyApplication.appOpenManager.isAdShow = true;
                } else {
                    // Outside ad_units mode, the InterstitialAds activity is started in place of a
                    // network interstitial.
                    startActivity(new Intent(MainActivity_New.this, InterstitialAds.class));
                }
                UtilsConfig.ads_click = 0;
            } else {
                startActivity(new Intent(MainActivity_New.this, StickerPackListActivityNew.class));
            }

        });

        findViewById(R.id.try_again).setOnClickListener(view -> {
            MyApplication.adsshowcount++;
            // Performs the same active-network check as isNetworkAvailable. The spinner is shown
            // again before the fetch, so StickerListObserver can hide it on success or error.
            if (isNetworkConnected()) {
                findViewById(R.id.try_again).setVisibility(View.GONE);
                findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
                getStickerList();
            } else {
                Toast.makeText(MainActivity_New.this, "Please check internet connection..!!!", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.img_menumore).setOnClickListener(view -> {
            MyApplication.adsshowcount++;
            // The keyboard is hidden only when some view has focus, which avoids the null-focus
            // exception that the other handlers catch.
            View focusedView = this.getCurrentFocus();
            if (focusedView != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
            drawerLayout.openDrawer(GravityCompat.START);
        });

        findViewById(R.id.btn_howto).setOnClickListener(view -> {
            MyApplication.adsshowcount++;
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            Intent intent = new Intent(MainActivity_New.this, HowToUSe.class);
            // Passes the boolean extra frommain=true to HowToUSe.
            intent.putExtra("frommain", true);
            startActivity(intent);
        });

        findViewById(R.id.btn_rateApp).setOnClickListener(view -> {
            MyApplication.adsshowcount++;
            String message;
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);

            }
            if (isNetworkAvailable(MainActivity_New.this)) {
                if (SharePreferenceUtil.isRated(MainActivity_New.this)) {
                    message = "You have already rated this application! ";
                } else {
                    RateDialog rateDialog = new RateDialog(MainActivity_New.this, false);
                    rateDialog.show();
                    return;
                }
            } else {
                message = "Please check your internet";

            }
            Toast.makeText(MainActivity_New.this, message, Toast.LENGTH_SHORT).show();
        });
        findViewById(R.id.btn_privacypc).setOnClickListener(view -> {
            MyApplication.adsshowcount++;
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);

            }
            // Sets the app-open manager's isAdShow flag before handing the privacy page to a
            // browser, the same flag that is set while an interstitial is on screen.
            MyApplication.appOpenManager.isAdShow = true;
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/home"));
            startActivity(i);
        });

        findViewById(R.id.btn_feedback).setOnClickListener(view -> {
            MyApplication.adsshowcount++;
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            startActivity(new Intent(MainActivity_New.this, FeedbackActivity.class));
        });
        findViewById(R.id.btn_shareapp).setOnClickListener(view -> {
            MyApplication.adsshowcount++;
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
            try {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareSubject = getString(R.string.app_name);
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                String shareBody = "Create And Explore Text/Image Sticker For Whatsapp";
                // The share text ends with the Play Store listing link built from this app's
                // package name. Any failure to start the chooser is swallowed.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n\n" + "https://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sharingIntent, "Choose one"));
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * Asks Play for update info and starts an immediate flow when an update is available and that
     * type is allowed. If neither holds but an update has already been downloaded, it offers the
     * install snackbar instead. A failed query has no listener, so nothing happens.
     */
    private void checkUpdate_IMMEDIATE() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                startUpdateFlow(appUpdateInfo, AppUpdateType.IMMEDIATE);
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackBarForCompleteUpdate();
            }
        });
    }

    /**
     * Works like checkUpdate_IMMEDIATE, but for the flexible type, whose download finishes in the
     * background and is reported through the install listener set up in UpdateApp.
     */
    private void checkUpdate_flexible() {
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                startUpdateFlow(appUpdateInfo, AppUpdateType.FLEXIBLE);
            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackBarForCompleteUpdate();
            }
        });
    }

    void openStoreListing(String packageName) {
        startActivity(new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }

    /**
     * Destroys the previously held native ad before keeping the new one, so only one ad object is
     * alive at a time and onDestroy releases the last one. In ad_units mode the ad's fields are
     * bound into the small_native layout. In cross_promotion mode the cross layout is filled from
     * stored config values, and the ad object is kept only so it can be released later. Exceptions
     * are printed, which can leave the card empty.
     */
    void applySmallNativeAd(FrameLayout frameLayout, NativeAd ad) {
        try {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = ad;
            if (UtilsConfig.getpublisher_name(MainActivity_New.this).equals("ad_units")) {
                NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.small_native, null);
                populateUnifiedNativeAdView(ad, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            } else if (UtilsConfig.getpublisher_name(MainActivity_New.this).equals("cross_promotion")) {
                RelativeLayout view = (RelativeLayout) LayoutInflater.from(MainActivity_New.this).inflate(R.layout.small_native_crossad, null);
                populateUnified_CrossNativeAdView(view);
                frameLayout.removeAllViews();
                frameLayout.addView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs stickerAdapter and a LinearLayoutManager to be set first, which StickerListObserver
     * does right before calling this. Each call adds a new listener and observer to the recycler.
     */
    private void initAdapter() {
        // Appends the next 15 packs once the list is scrolled near its end
        stickerRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                boolean lastItem = isLastItemDisplaying(recyclerView);
                if (lastItem) {
                    // Example with 40 packs and 15 shown: start 15 and end 30 append packs 15 to
                    // 29. The next trigger has start 30 and end 45, which is not below 40, so
                    // packs 30 to 39 are appended. After that, subList(40, 40) is empty, and later
                    // scrolls append nothing but still notify the adapter.
                    int start = stickerAdapter.getArrayList().size();
                    int end = start + 15;
                    if (end < stickers.size()) {
                        stickerAdapter.getArrayList().addAll(stickers.subList(start, end));
                    } else {
                        stickerAdapter.getArrayList().addAll(stickers.subList(start, stickers.size()));
                    }
                    stickerAdapter.notifyDataSetChanged();
                }
            }
        });

        stickerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                stickerAdapter.notifyItemRangeInserted(positionStart, itemCount);
            }
        });
    }

    /**
     * Returns true when the last completely visible position is within 5 of the end of the
     * adapter's list. Example: with 15 items, position 10 or higher triggers, since 10 >= 15 - 5.
     * An empty adapter returns false, and so does a position of -1, which means no item is fully
     * visible.
     */
    private boolean isLastItemDisplaying(RecyclerView recyclerView) {
        Objects.requireNonNull(recyclerView.getAdapter());
        int totalItems = recyclerView.getAdapter().getItemCount();
        if (totalItems != 0) {
            Objects.requireNonNull(recyclerView.getLayoutManager());
            int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItemPosition >= stickerAdapter.getArrayList().size() - 5) {
                return true;
            }
        }
        return false;
    }

    /**
     * Static so it can be used with any Context. It reports true only when an active network
     * exists and is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    /**
     * Registers the install listener before checking, so a finished flexible download raises the
     * snackbar. The listener is removed once the update is installed, before the setup runs again
     * and at onDestroy. An updated_type of 0 selects flexible, and any other value selects
     * immediate.
     */
    public void UpdateApp() {
        removeInstallStateUpdateListener();
        // A new manager is created on every call, which is why the old listener is removed first,
        // while the field still points at the previous manager.
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        installStateUpdatedListener = state -> {
            if (state.installStatus() == InstallStatus.DOWNLOADED) {
                popupSnackBarForCompleteUpdate();
            } else if (state.installStatus() == InstallStatus.INSTALLED) {
                removeInstallStateUpdateListener();
            }
        };
        appUpdateManager.registerListener(installStateUpdatedListener);
        if (UtilsConfig.getupdated_type(MainActivity_New.this) == 0)
            checkUpdate_flexible();
        else
            checkUpdate_IMMEDIATE();

    }

    /**
     * Called first in onCreate, before any view setup. It enables vector drawables from resources
     * for compat views and starts Firebase Analytics, Crashlytics and OneSignal, with the
     * OneSignal app id read from a string resource.
     */
    public void firebaseAnalytics() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        FirebaseAnalytics.getInstance(this);
        FirebaseCrashlytics.getInstance();
        OneSignal.initWithContext(this);
        OneSignal.setAppId(getString(R.string.one_signal));
    }

    /**
     * Builds a fresh Retrofit client on each call, using a Gson converter and an RxJava2 call
     * adapter, with the base URL passed through ApiUtils.baseURL. The request runs on the IO
     * scheduler and its result is delivered on the main thread to a new StickerListObserver. That
     * observer's retry dialogs call this method again.
     */
    public void getStickerList() {
        ApiInterface api = new Retrofit.Builder()
                .baseUrl(ApiUtils.baseURL("https://stickers.example/api/"))
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ApiInterface.class);
        String secret = MyApplication.MYSECRET;
        api.getList(secret).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new StickerListObserver(this));
    }

    /**
     * Returns a relative path with '/' already percent-encoded as %2F, for use inside a document
     * URI. It picks the location under Android/media when that directory exists on external
     * storage, and the root-level location otherwise.
     */
    public String getWhatsupFolder() {
        File file = new File(Environment.getExternalStorageDirectory() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        return file.isDirectory() ?
                "Android%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses"
                : "WhatsApp%2FMedia%2F.Statuses";
    }

    /**
     * Opens the system folder picker with request code 1011, which onActivityResult matches,
     * asking for read, write, prefix and persistable grants.
     */
    public void grantAnd11permission() {
        isPackageInstalled(this, "com.whatsapp");
        String folder = getWhatsupFolder();
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            StorageManager sm = (StorageManager) this.getSystemService(Context.STORAGE_SERVICE);
            intent = sm.getPrimaryStorageVolume().createOpenDocumentTreeIntent();
            // On Q and later, the primary volume's own tree intent supplies the initial URI.
            // "/root/" is swapped for "/document/" and "%3A" (an encoded ':') is appended with the
            // folder path, so the picker opens at the status folder. Below Q, a plain tree intent
            // is given the bare relative path instead.
            String scheme = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI).toString();
            scheme = scheme.replace("/root/", "/document/");
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(scheme + "%3A" + folder));
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse(folder));
        }
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

        try {
            startActivityForResult(intent, 1011);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void isPackageInstalled(Context context, String packagename) {
        try {
            context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }

    }

    /**
     * Handles two independent requests: the folder grant, request code 1011, only on versions
     * after Q, and the in-app update result, APP_UPDATE_REQ_CODE.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (requestCode == 1011 && resultCode == RESULT_OK) {
                Uri uri = intent.getData();
                String uriString = uri.toString();
                // Only this exact tree URI is accepted. Any other folder choice gets a toast, and
                // nothing is stored, so the next status-saver tap opens the picker again.
                if (uriString.equals("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses")) {
                    try {
                        // Persisting the read grant keeps access across restarts. The URI is saved
                        // under "whatsapp", and check_permission makes later status-saver taps
                        // skip the picker. The screen then switches the same way the bar button
                        // does.
                        getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SharedPreferences.Editor editor = getSharedPreferences("whatsapp_pref", Context.MODE_PRIVATE).edit();
                    editor.putString("whatsapp", uri.toString());
                    editor.apply();
                    whatsappPrefsEditor.putBoolean("check_permission", true);
                    whatsappPrefsEditor.apply();
                    findViewById(R.id.mainll).setVisibility(View.GONE);
                    findViewById(R.id.frmlayllfunc).setVisibility(View.VISIBLE);
                    TextView toptxt = findViewById(R.id.toptxt);
                    toptxt.setText("Status Saver");
                    AppCompatImageView btn_whatsappstatus = findViewById(R.id.btn_whatsappstatus);
                    btn_whatsappstatus.setImageResource(R.drawable.img_statussaverpress);
                    AppCompatImageView btn_home = findViewById(R.id.btn_home);
                    btn_home.setImageResource(R.drawable.img_homeun);
                    AppCompatImageView search = findViewById(R.id.search);
                    search.setImageResource(R.drawable.img_searechun);
                    if (Objects.equals(currentScreen, "whatsappfrag")) {
                        return;
                    }
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.frmlayllfunc, new Frag_WhatsApp_Main());
                    currentScreen = "whatsappfrag";
                    ft.addToBackStack(null);
                    ft.commit();
                } else {
                    Toast.makeText(MainActivity_New.this, "You Give Wrong Folder Permission", Toast.LENGTH_SHORT).show();
                }
            }
        }
        switch (requestCode) {
            // For the update result, a cancel with updated_type 1 shows the non-cancelable
            // required-update dialog, while other types only get a toast. Any result other than OK
            // or cancel runs the type's check again, with 0 meaning flexible and anything else
            // meaning immediate.
            case APP_UPDATE_REQ_CODE:
                if (resultCode == RESULT_CANCELED) {
                    if (UtilsConfig.getupdated_type(MainActivity_New.this) == 1)
                        showRequiredUpdateDialog();
                    else
                        Toast.makeText(getApplicationContext(), "Update canceled!", Toast.LENGTH_LONG).show();
                } else if (resultCode == RESULT_OK) {
                    Toast.makeText(getApplicationContext(), "Update running in the background please wait!", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Update Failed!", Toast.LENGTH_LONG).show();
                    if (UtilsConfig.getupdated_type(MainActivity_New.this) == 0)
                        checkUpdate_flexible();
                    else
                        checkUpdate_IMMEDIATE();
                }

        }

    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first. From search or the status saver, the app returns to the
        // home list by hiding the fragment container rather than popping the back stack. On the
        // home list, Exit_Activity is opened instead of calling super, so the activity is not
        // finished here.
        if (drawerLayout.isDrawerOpen(GravityCompat.START))
            drawerLayout.closeDrawer(GravityCompat.START);
        else if (Objects.equals(currentScreen, "searchfrag") || this.currentScreen.equals("whatsappfrag")) {
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception ignored) {

            }
            currentScreen = "homeacti";
            findViewById(R.id.mainll).setVisibility(View.VISIBLE);
            findViewById(R.id.frmlayllfunc).setVisibility(View.GONE);
            TextView toptxt = findViewById(R.id.toptxt);
            toptxt.setText("Sticker Store");
            AppCompatImageView btn_home = findViewById(R.id.btn_home);
            btn_home.setImageResource(R.drawable.img_homepress);
            AppCompatImageView btn_whatsappstatus = findViewById(R.id.btn_whatsappstatus);
            btn_whatsappstatus.setImageResource(R.drawable.img_statussaverun);
            AppCompatImageView search = findViewById(R.id.search);
            search.setImageResource(R.drawable.img_searechun);
        } else {
            startActivity(new Intent(MainActivity_New.this, Exit_Activity.class));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_layout);
        isActivityLeft = false;
        firebaseAnalytics();
        Initview();
        Clicks();

        if (UtilsConfig.getapp_live_status(MainActivity_New.this))   {
            if (UtilsConfig.getupdated_status(MainActivity_New.this))
                UpdateApp();
        } else {
            if (UtilsConfig.getnew_package(this) != null) {
                showUpdateDialog(UtilsConfig.getnew_package(this));
            }
        }
    }

    /**
     * Does nothing before UpdateApp has created a manager.
     */
    private void removeInstallStateUpdateListener() {
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateUpdatedListener);
        }
    }

    /**
     * The dialog cannot be cancelled, and its button opens the store listing without dismissing
     * it, so the dialog stays up while this app runs.
     */
    private void showUpdateDialog(final String packageName) {
        final Dialog _dialog = new Dialog(this, R.style.DialogTheme);
        _dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        _dialog.setContentView(R.layout.dialog_update);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        _dialog.findViewById(R.id.btnUpdate).setOnClickListener(v -> openStoreListing(packageName));
        _dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        _dialog.getWindow().setAttributes(lp);
        _dialog.setCancelable(false);
        _dialog.show();
    }

    /**
     * The button restarts the whole update setup through UpdateApp and then dismisses the dialog,
     * which cannot be cancelled any other way.
     */
    private void showRequiredUpdateDialog() {
        final Dialog _dialog = new Dialog(this, R.style.DialogTheme);
        _dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        _dialog.setContentView(R.layout.dialog_required_update);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(_dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        _dialog.findViewById(R.id.btnRequiredUpdate).setOnClickListener(v -> {
            UpdateApp();
            _dialog.dismiss();
        });

        _dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        _dialog.getWindow().setAttributes(lp);
        _dialog.setCancelable(false);
        _dialog.show();
    }

    /**
     * The flow's outcome arrives in onActivityResult under APP_UPDATE_REQ_CODE. A
     * SendIntentException is only printed, so no result follows.
     */
    void startUpdateFlow(AppUpdateInfo appUpdateInfo, int updateType) {
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, updateType, this, APP_UPDATE_REQ_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The snackbar stays up until acted on. Its Install action calls completeUpdate to install the
     * update that has already been downloaded.
     */
    void popupSnackBarForCompleteUpdate() {
        Snackbar snackbar = Snackbar.make(findViewById(R.id.mainll), "New app is ready!", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Install", view -> {
            if (appUpdateManager != null) {
                appUpdateManager.completeUpdate();
            }
        });

        snackbar.setActionTextColor(getResources().getColor(R.color.white));
        snackbar.show();
    }

    /**
     * A null id skips the request, and empty ids are filtered out by the callers in Initview. The
     * loaded ad goes to applySmallNativeAd for this layout, and the listener shows the card on
     * load and hides it on failure. Only Resources.NotFoundException is caught.
     */
    public void smallnativ(FrameLayout layout, final String ids_small_native) {
        if (ids_small_native != null) {
            try {
                AdLoader.Builder adLoader = new AdLoader.Builder(this, ids_small_native);
                adLoader.forNativeAd(ad -> applySmallNativeAd(layout, ad))
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                                super.onAdFailedToLoad(adError);
                                findViewById(R.id.card_viewsticker).setVisibility(View.GONE);

                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                findViewById(R.id.card_viewsticker).setVisibility(View.VISIBLE);
                            }
                        })
                        .build().loadAd(new AdRequest.Builder().build());

            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills the cross-promotion card entirely from config values stored in UtilsConfig, loading
     * the icon through Glide. The call-to-action opens the configured URL with ACTION_VIEW.
     */
    public void populateUnified_CrossNativeAdView(RelativeLayout view) {
        ImageView appIconView = view.findViewById(R.id.ad_app_icon);
        Glide.with(MainActivity_New.this).load(UtilsConfig.getnative_ad_app_icon(MainActivity_New.this)).into(appIconView);
        TextView bodyView = view.findViewById(R.id.ad_body);
        bodyView.setText(UtilsConfig.getnative_ad_body(MainActivity_New.this));
        TextView headline = view.findViewById(R.id.ad_headline);
        headline.setText(UtilsConfig.getnative_ad_headline(MainActivity_New.this));
        TextView callToAction = view.findViewById(R.id.ad_call_to_action);
        callToAction.setText(UtilsConfig.getnative_ad_call_to_action(MainActivity_New.this));
        callToAction.setOnClickListener(view1 -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(UtilsConfig.getnative_ad_call_to_action_url(MainActivity_New.this)));
            startActivity(intent);
        });
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Marks the activity as left and drops view references. The held native ad is destroyed to
        // release it, and the install listener is unregistered.
        isActivityLeft = true;
        stickerRecycler = null;
        currentScreen = null;
        drawerLayout = null;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        removeInstallStateUpdateListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both onPause and onStop raise the flag, and onResume lowers it again.
        isActivityLeft = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1) {
            return;
        }
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            grantAnd11permission();
        } else {
            Toast.makeText(this, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each resume bumps main_sNative_frequency once for the matching entry and only toggles the
     * card. The ad itself is requested in Initview. Example with a frequency of 3: resumes that
     * take the counter to 1, 2 and 3 keep the card, the fourth resets it to 0, and the fifth shows
     * the card again.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (UtilsConfig.getpublisher_name(MainActivity_New.this).equals("ad_units")) {
            for (int i = 0; i < SplashActivity.adUnits.size(); i++) {
                if (SplashActivity.adUnits.get(i).getAdsName().equals("Home_small_Native")) {
                    if (Boolean.TRUE.equals(SplashActivity.adUnits.get(i).getEnableAds())) {
                        // The counter is shared through UtilsConfig with Initview, so the resume
                        // count decides whether the next creation requests the ad at all.
                        UtilsConfig.main_sNative_frequency++;
                        if (UtilsConfig.main_sNative_frequency <= SplashActivity.adUnits.get(i).getFrequency()) {
                            findViewById(R.id.card_viewsticker).setVisibility(View.VISIBLE);
                            continue;
                        }
                        if (UtilsConfig.main_sNative_frequency > SplashActivity.adUnits.get(i).getFrequency()) {
                            UtilsConfig.main_sNative_frequency = 0;
                            continue;
                        }
                    }
                    findViewById(R.id.card_viewsticker).setVisibility(View.GONE);
                }
            }
        } else if (UtilsConfig.getpublisher_name(MainActivity_New.this).equals("cross_promotion")) {
            for (int i = 0; i < SplashActivity.crossPromotion.size(); i++) {
                if (Objects.equals(SplashActivity.crossPromotion.get(i).getAdsName(), "Home_small_Native")) {
                    if (SplashActivity.crossPromotion.get(i).getEnableAds()) {
                        UtilsConfig.main_sNative_frequency++;
                        if (UtilsConfig.main_sNative_frequency <= SplashActivity.crossPromotion.get(i).getFrequency()) {
                            findViewById(R.id.card_viewsticker).setVisibility(View.VISIBLE);
                            continue;
                        }
                        if (UtilsConfig.main_sNative_frequency > SplashActivity.crossPromotion.get(i).getFrequency()) {
                            UtilsConfig.main_sNative_frequency = 0;
                            continue;
                        }
                    }
                    findViewById(R.id.card_viewsticker).setVisibility(View.GONE);
                }
            }
        }
        isActivityLeft = false;
    }

    @Override
    public final void onStop() {
        super.onStop();
        isActivityLeft = true;
    }

    /**
     * The asset views are registered before setNativeAd, which comes last so the ad is attached to
     * fully populated views. A missing body or call-to-action becomes INVISIBLE and keeps its
     * space in the layout, while a missing icon becomes GONE.
     */
    private void populateUnifiedNativeAdView(NativeAd ad, NativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        ((TextView) Objects.requireNonNull(adView.getHeadlineView()))
                .setText(ad.getHeadline());
        if (ad.getBody() == null) {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getBodyView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }
        if (ad.getCallToAction() == null) {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getCallToActionView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView())
                    .setText(ad.getCallToAction());
        }
        if (ad.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((AppCompatImageView) Objects.requireNonNull(adView.getIconView()))
                    .setImageDrawable(ad.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(ad);
    }
}
