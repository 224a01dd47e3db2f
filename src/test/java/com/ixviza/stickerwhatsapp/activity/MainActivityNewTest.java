/*
 * Drives the home screen, MainActivity_New, against the local server, with settings written to
 * UtilsConfig preferences before each build. The tests cover the paged store list and its error
 * and offline paths, bottom-bar tabs, back handling, the drawer, the every-third-click
 * interstitial on My stickers, the home native ad, app-open ads and the update dialogs. Several
 * tests change shared static state, such as UtilsConfig counters, SplashActivity.crossPromotion
 * and MyApplication.appOpenManager. Started screens are read in order from the application's queue
 * of started intents.
 */
package com.ixviza.stickerwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.gson.Gson;
import com.ixviza.stickerwhatsapp.AdSettings;
import com.ixviza.stickerwhatsapp.CrossPromotion.InterstitialAds;
import com.ixviza.stickerwhatsapp.CrossPromotion.OnresumeApp_Ad;
import com.ixviza.stickerwhatsapp.MyApplication;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.RateDialog;
import com.ixviza.stickerwhatsapp.TestServer;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.Waits;
import com.ixviza.stickerwhatsapp.api.StickerModel;
import com.ixviza.stickerwhatsapp.fragment.Frag_WhatsApp_Main;
import com.ixviza.stickerwhatsapp.fragment.SearchFragment;
import com.ixviza.stickerwhatsapp.fragment.StickerPackListActivityNew;
import com.ixviza.stickerwhatsapp.model.AdsModelClass.CrossAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** The home's store list, bottom bar, drawer, back, "My stickers", app-open and updates. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityNewTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes the publisher, live, update and ad-count preferences first, because the screen reads
     * them while it is created. The tests pass either ad_units or cross_promotion as the
     * publisher.
     */
    private MainActivity_New home(String publisher) {
        TestServer.url();
        UtilsConfig.setpublisher_name(app, publisher);
        UtilsConfig.setapp_live_status(app, true);
        UtilsConfig.setupdated_status(app, false);
        UtilsConfig.setAdsCount(app, 3);
        return Robolectric.buildActivity(MainActivity_New.class).setup().get();
    }

    private RecyclerView.Adapter<?> loadedList(MainActivity_New home) {
        RecyclerView list = home.findViewById(R.id.sticker_listmain);
        Waits.until(() -> list.getAdapter() != null);
        return list.getAdapter();
    }

    /**
     * Takes the oldest unread started intent off the application's queue, so successive calls see
     * successive screens.
     */
    private String nextStartedClass() {
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void storeShowsFifteenPacksAndMoreOnScroll() {
        MainActivity_New home = home("ad_units");
        loadedList(home);
        StringBuilder packs = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            // Builds 20 minimal non-animated packs with ids p1 to p20 and empty image lists.
            packs.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"identifier\":\"p").append(i)
                    .append("\",\"stickerName\":\"Pack ").append(i).append("\",\"Animated\":\"false\",\"telegram\":\"false\",\"imgList\":[],\"gifList\":[]}");
        }
        // The observer is fed directly, so the test controls the exact data instead of the
        // server's list.
        new StickerListObserver(home).onNext(new Gson().fromJson("{\"status\":true,\"data\":[" + packs + "]}", StickerModel.class));
        RecyclerView list = home.findViewById(R.id.sticker_listmain);
        // Only the first page of 15 is shown at first.
        assertEquals(15, list.getAdapter().getItemCount());
        // A RecyclerView with no size cannot scroll. The list is measured and laid out at 1080 by
        // 1920 so scrollBy reaches the end and loads the remaining 5.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollBy(0, 100000);
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void backendErrorRetriesFromItsDialogAndOfflineShowsTryAgain() {
        MainActivity_New home = home("ad_units");
        RecyclerView.Adapter<?> first = loadedList(home);
        new StickerListObserver(home).onError(new IOException("backend down"));
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No Data Found!", shadowOf(error).getTitle().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView list = home.findViewById(R.id.sticker_listmain);
        // The retry replaces the adapter, so a reference that differs from the first adapter shows
        // a new load finished.
        Waits.until(() -> list.getAdapter() != first);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The online network info is saved so it can be restored after the offline run.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A fresh home built with no active network shows try-again instead of the progress bar.
        MainActivity_New offline = home("ad_units");
        assertEquals(View.VISIBLE, offline.findViewById(R.id.try_again).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.progressbar).getVisibility());
        offline.findViewById(R.id.try_again).performClick();
        assertEquals("Please check internet connection..!!!", ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(online);
        offline.findViewById(R.id.try_again).performClick();
        // Once online, try-again loads the server's three packs and hides itself.
        assertEquals(3, loadedList(offline).getItemCount());
        assertEquals(View.GONE, offline.findViewById(R.id.try_again).getVisibility());
    }

    @Test
    public void bottomBarSwitchesContentAndTitleAndTheDrawerOpensItsScreens() {
        MainActivity_New home = home("ad_units");
        TextView title = home.findViewById(R.id.toptxt);
        home.findViewById(R.id.search).performClick();
        // Tab switches commit fragment transactions, which run only when the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Search", title.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.mainll).getVisibility());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frmlayllfunc) instanceof SearchFragment);

        // This flag in whatsapp_pref is set before tapping the status tab, so that tab shows
        // Frag_WhatsApp_Main in this run.
        home.getSharedPreferences("whatsapp_pref", Context.MODE_PRIVATE).edit().putBoolean("check_permission", true).commit();
        home.findViewById(R.id.btn_whatsappstatus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Status Saver", title.getText().toString());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frmlayllfunc) instanceof Frag_WhatsApp_Main);

        // Back from a tab returns to the store; back on the store opens the exit screen.
        home.onBackPressed();
        assertEquals("Sticker Store", title.getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.mainll).getVisibility());
        home.onBackPressed();
        assertEquals(Exit_Activity.class.getName(), nextStartedClass());

        // The drawer is opened first. Each item is then checked by the dialog or intent it
        // produces.
        home.findViewById(R.id.img_menumore).performClick();
        home.findViewById(R.id.btn_howto).performClick();
        Intent howTo = shadowOf(app).getNextStartedActivity();
        assertEquals(HowToUSe.class.getName(), howTo.getComponent().getClassName());
        assertTrue(howTo.getBooleanExtra("frommain", false));
        home.findViewById(R.id.btn_rateApp).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        home.findViewById(R.id.btn_privacypc).performClick();
        // The privacy address is the one the test setup provides, opened as a view intent.
        assertEquals("https://policy.example/home", shadowOf(app).getNextStartedActivity().getDataString());
        home.findViewById(R.id.btn_feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextStartedClass());
        home.findViewById(R.id.btn_shareapp).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.ixviza.stickerwhatsapp"));
    }

    @Test
    public void myStickersTakesTheInterstitialPathEveryNthClick() {
        MainActivity_New home = home("cross_promotion");
        UtilsConfig.setinter_ad_headline(app, "Photo Editor");
        // With the count of 3 set in home and the counter at 0, clicks one and two open only the
        // pack list. Click three queues the interstitial before the pack list and resets the
        // counter to 0.
        UtilsConfig.ads_click = 0;
        for (int click = 1; click <= 3; click++) {
            home.findViewById(R.id.mystciker).performClick();
            if (click == 3) {
                assertEquals(InterstitialAds.class.getName(), nextStartedClass());
            }
            assertEquals(StickerPackListActivityNew.class.getName(), nextStartedClass());
        }
        assertEquals(0, UtilsConfig.ads_click);

        InterstitialAds ad = Robolectric.buildActivity(InterstitialAds.class).setup().get();
        assertEquals("Photo Editor", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        // The interstitial shows the stored headline, and its icon view stays hidden.
        assertEquals(View.GONE, ad.findViewById(R.id.ad_app_icon).getVisibility());
        ad.findViewById(R.id.close).performClick();
        assertTrue(ad.isFinishing());
    }

    @Test
    public void homeNativeComesBackOnceItsFrequencyIsPassed() {
        try (AdSettings ads = new AdSettings("Home_small_Native", "home-native", 2)) {
            // The home native card must be visible when the screen opens with these settings.
            UtilsConfig.main_sNative_frequency = 3;
            MainActivity_New home = home("ad_units");
            assertEquals(View.VISIBLE, home.findViewById(R.id.card_viewsticker).getVisibility());
        }
    }

    @Test
    public void appOpenOnResumeAndUpdateDialogsFollowTheSettings() {
        MainActivity_New home = home("cross_promotion");
        CrossAd onResume = new CrossAd();
        onResume.setAdsName("onresume_open_app");
        onResume.setEnableAds(true);
        // The cross-promotion list is replaced with a single enabled on-resume entry, so onStart
        // under cross_promotion opens OnresumeApp_Ad.
        SplashActivity.crossPromotion.clear();
        SplashActivity.crossPromotion.add(onResume);
        // isAdShow is reset so the manager does not treat an ad as already showing.
        MyApplication.appOpenManager.isAdShow = false;
        MyApplication.appOpenManager.onStart();
        assertEquals(OnresumeApp_Ad.class.getName(), nextStartedClass());
        UtilsConfig.setpublisher_name(app, "ad_units");
        MyApplication.appOpenManager.onStart();
        // Under ad_units no ad loads in tests, so none is available after onStart.
        assertTrue(!MyApplication.appOpenManager.isAdAvailable());
        // An ad that fails to show is dropped, so the next foreground loads a new one.
        MyApplication.appOpenManager.appOpenAd = new AppOpenAd() {
            // Holds whatever callback the manager installs, so show() can report failure through
            // it.
            private FullScreenContentCallback callback;

            @Override
            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError());
            }

            @Override
            public FullScreenContentCallback getFullScreenContentCallback() {
                return callback;
            }

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
                callback = fullScreenContentCallback;
            }
        };
        MyApplication.appOpenManager.onStart();
        assertFalse(MyApplication.appOpenManager.isAdAvailable());

        // A required update cancelled in the Play flow asks again.
        UtilsConfig.setupdated_type(app, 1);
        // With update type 1, cancelling the Play flow for request code 123 has to reopen the
        // required-update dialog.
        home.UpdateApp();
        home.onActivityResult(123, MainActivity_New.RESULT_CANCELED, null);
        Dialog required = ShadowDialog.getLatestDialog();
        assertTrue(required.isShowing());
        List<InstallStateUpdatedListener> unregistered = new ArrayList<>();
        // The fake manager records each unregister call, so the test can count the listeners
        // dropped when the flow is asked for again.
        home.appUpdateManager = new FakeAppUpdateManager(app) {
            @Override
            public void unregisterListener(InstallStateUpdatedListener listener) {
                unregistered.add(listener);
            }
        };
        required.findViewById(R.id.btnRequiredUpdate).performClick();
        assertTrue(!required.isShowing());
        // Asking again drops the first setup's install listener, which holds this screen.
        assertEquals(1, unregistered.size());

        // An app no longer live points at its new package.
        UtilsConfig.setapp_live_status(app, false);
        UtilsConfig.setnew_package(app, "com.example.newsticker");
        // A new screen is built so the not-live check runs during creation.
        MainActivity_New retired = Robolectric.buildActivity(MainActivity_New.class).setup().get();
        // Among every dialog shown so far, only the one still showing that has btnUpdate is
        // clicked.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.findViewById(R.id.btnUpdate) != null) {
                shown.findViewById(R.id.btnUpdate).performClick();
            }
        }
        assertEquals("https://play.google.com/store/apps/details?id=com.example.newsticker", shadowOf(retired).getNextStartedActivity().getDataString());
    }
}
