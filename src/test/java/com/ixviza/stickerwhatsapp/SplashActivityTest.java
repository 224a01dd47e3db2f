/*
 * Drives SplashActivity under Robolectric against the local config server and checks both where
 * the app goes next and what UtilsConfig stored from the fetched config. Each test builds the
 * splash, then uses Waits.nextStarted to run the main looper until the fetch, which answers off
 * the test thread, has started the next activity. The backend is picked by the JVM-wide system
 * property stickerwhatsapp.server. Tests that point it at another server put the base URL back in
 * finally, so later tests reach the shared server again. SplashActivity.crossPromotion and adUnits
 * are static, so they keep their contents between starts in one process.
 */
package com.ixviza.stickerwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ixviza.stickerwhatsapp.CrossPromotion.OpenApp_Ad;
import com.ixviza.stickerwhatsapp.activity.MainActivity_New;
import com.ixviza.stickerwhatsapp.activity.Permission_Activity;
import com.ixviza.stickerwhatsapp.activity.SplashActivity;
import com.ixviza.stickerwhatsapp.model.AdsModelClass.CrossAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Path;

import localserver.LocalServer;

/** The start, from the splash through the Remote Config stand-in to the next screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The application Robolectric builds for this test; UtilsConfig reads the stored config values
     * through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startStoresTheConfigAndOpensPermissionScreenThenHome() {
        // Makes sure stickerwhatsapp.server is set even when this test is run without the Surefire
        // listener that normally sets it first.
        TestServer.url();
        // A house ad left from an earlier fetch in this process must not survive the new one.
        SplashActivity.crossPromotion.add(new CrossAd());
        // setup() takes the splash through create, start and resume, which begins the config
        // fetch; the result comes later, so the route is only checked after waiting.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // Reaches the loading animation by position, as the first child of the layout's root view,
        // so a change in the layout's child order breaks this cast.
        LottieAnimationView loading = (LottieAnimationView) ((ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);

        // The splash unit's app-open ad gets no fill, so the permission check decides.
        assertEquals(Permission_Activity.class.getName(), Waits.nextStarted().getComponent().getClassName());
        // Leaving the splash must also finish it, so back navigation cannot return to it.
        assertTrue(splash.isFinishing());
        assertNotNull(loading.getComposition());
        // These values match the local server's remote-config.json: publisher "ad_units", an ads
        // count of 3 and 15 ad units, while the fetch has emptied the house-ad list filled above.
        assertEquals("ad_units", UtilsConfig.getpublisher_name(app));
        assertEquals(3, UtilsConfig.getAdscount(app));
        assertEquals(15, SplashActivity.adUnits.size());
        assertTrue(SplashActivity.crossPromotion.isEmpty());

        // Grants every permission in permission33, so the direct checkPermission call below takes
        // the granted branch and opens MainActivity_New rather than the permission screen again.
        shadowOf(app).grantPermissions(SplashActivity.permission33.toArray(new String[0]));
        splash.checkPermission();
        // No waiting is needed here: the start that checkPermission makes is already recorded when
        // it returns.
        assertEquals(MainActivity_New.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The finished splash is destroyed after the next screen has resumed, which stays the one
        // app-open ads are shown over.
        Activity next = Robolectric.setupActivity(Activity.class);
        // Destroying the old splash must not reset appOpenManager.currentActivity to null or to
        // itself; assertSame checks it still holds the newer activity.
        controller.pause().stop().destroy();
        assertSame(next, MyApplication.appOpenManager.currentActivity);
    }

    @Test
    public void failedFetchOrUnknownPublisherStillLeavesTheSplash() throws Exception {
        // Copies the server's config into a temporary directory with publisher_name rewritten to
        // "house", a publisher the splash has no route for.
        Path data = Files.createTempDirectory("other-config");
        String config = new String(Files.readAllBytes(Path.of("stubs/server/data/remote-config.json")), "UTF-8");
        Files.write(data.resolve("remote-config.json"), config.replace("\"publisher_name\": \"ad_units\"", "\"publisher_name\": \"house\"").getBytes("UTF-8"));
        // Keeps the shared server's URL so finally can point the app back at it.
        String base = TestServer.url();
        try {
            // Port 1 on loopback normally refuses connections, so this fetch fails, and the splash
            // still has to move on to the permission screen.
            System.setProperty("stickerwhatsapp.server", "http://127.0.0.1:1/");
            Robolectric.buildActivity(SplashActivity.class).setup();
            assertEquals(Permission_Activity.class.getName(), Waits.nextStarted().getComponent().getClassName());

            // A second LocalServer on a free port (0) serves the rewritten config, with its
            // feedback written into the same temporary directory.
            System.setProperty("stickerwhatsapp.server", new LocalServer(data, data.resolve("feedback"), 0).url());
            Robolectric.buildActivity(SplashActivity.class).setup();
            assertEquals(Permission_Activity.class.getName(), Waits.nextStarted().getComponent().getClassName());
            // The unknown name is still stored, even though the route falls back to the permission
            // screen.
            assertEquals("house", UtilsConfig.getpublisher_name(app));
        } finally {
            // Restoring matters because TestServer.url only starts a server while the property is
            // unset, so a stale URL would reach every later test.
            System.setProperty("stickerwhatsapp.server", base);
        }
    }

    @Test
    public void crossPromotionOpensTheHouseAdOncePerStartAndItsCloseGoesOn() throws Exception {
        // Same rewrite as above, but with "cross_promotion", which sends the start to the house ad
        // screen.
        Path data = Files.createTempDirectory("cross-config");
        String config = new String(Files.readAllBytes(Path.of("stubs/server/data/remote-config.json")), "UTF-8");
        Files.write(data.resolve("remote-config.json"), config.replace("\"publisher_name\": \"ad_units\"", "\"publisher_name\": \"cross_promotion\"").getBytes("UTF-8"));
        String base = TestServer.url();
        System.setProperty("stickerwhatsapp.server", new LocalServer(data, data.resolve("feedback"), 0).url());
        try {
            // Two starts in one process, each of which must open OpenApp_Ad exactly once; a flag
            // or callback left over from the first start would show up on the second as a second
            // start.
            for (int start = 0; start < 2; start++) {
                Robolectric.buildActivity(SplashActivity.class).setup();
                assertEquals(OpenApp_Ad.class.getName(), Waits.nextStarted().getComponent().getClassName());
                // Drains pending main-thread work, so any duplicate start is already recorded
                // before the null check.
                shadowOf(android.os.Looper.getMainLooper()).idle();
                assertNull(shadowOf(app).getNextStartedActivity());
            }
        } finally {
            System.setProperty("stickerwhatsapp.server", base);
        }
        // Checked after the property is switched back, since the stored publisher is read from the
        // app and not from either server.
        assertEquals("cross_promotion", UtilsConfig.getpublisher_name(app));

        // Built with no intent, so the headline and store link it shows come from what the earlier
        // splash starts left in the app.
        OpenApp_Ad ad = Robolectric.buildActivity(OpenApp_Ad.class).setup().get();
        assertEquals("Photo Editor", ((TextView) ad.findViewById(R.id.ad_headline)).getText().toString());
        // The call to action opens the advertised app's Play Store page with ACTION_VIEW.
        ad.findViewById(R.id.ad_call_to_action).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.photoeditor", store.getDataString());
        // Closing the ad continues the start at the permission screen and finishes the ad.
        ad.findViewById(R.id.close).performClick();
        assertEquals(Permission_Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ad.isFinishing());
    }
}
