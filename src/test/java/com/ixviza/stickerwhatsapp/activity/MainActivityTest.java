/*
 * Drives MainActivity under Robolectric with native graphics, and each test builds a fresh
 * activity through home(). View clicks and calls to onActivityResult or receiveResult replay what
 * the user and the launched screens would do. Started intents are then read back from the
 * activity's shadow in the order they were started. Tests that depend on static state
 * (StickerBookNew.allStickerPacks, MainActivity.adsList) reset it first. The crop test chains
 * three screens: the home starts the crop, the crop's result is handed back, and the home then
 * starts the eraser.
 */
package com.ixviza.stickerwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.ixviza.stickerwhatsapp.MagicStickerPack;
import com.ixviza.stickerwhatsapp.MagicStickerPackTest;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.TestServer;
import com.ixviza.stickerwhatsapp.Waits;
import com.ixviza.stickerwhatsapp.create.StickerBookNew;
import com.ixviza.stickerwhatsapp.fragment.SearchFragment;
import com.ixviza.stickerwhatsapp.fragment.StickerPackListActivityNew;
import com.ixviza.stickerwhatsapp.searchst.SearchActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

/** The older home, started by its class: its tabs, top bar and drawer, the crop flow and back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * The Robolectric application, used as the Context for the packs and images the tests build.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * TestServer.url() is called before the activity is built so that whatever it configures is in
     * place when onCreate runs; setup() takes the activity through create, start, resume and
     * visible.
     */
    private MainActivity home() {
        TestServer.url();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Takes the oldest started intent not yet read, so successive calls follow the order of the
     * clicks; if nothing was started the null intent makes this throw.
     */
    private String nextStartedClass(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Returns the first attached fragment that is an instance of type; if none matches, the
     * AssertionError carries the class name so the failure names the missing page.
     */
    private static <T> T page(MainActivity home, Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getName());
    }

    @Test
    public void tabsPageBetweenTheBackendsPacksAndTheOwnPacks() {
        // The static pack list survives between tests, so it is replaced before adding the one
        // local pack the CREATE tab is expected to show.
        StickerBookNew.allStickerPacks = new ArrayList<>();
        StickerBookNew.addStickerPackExisting(new MagicStickerPack("Cats1", "Cats", "me", "", "", "", "", app, "https://play.example/cats"));
        MainActivity home = home();
        TabLayout tabs = home.findViewById(R.id.tabs);
        ViewPager pager = home.findViewById(R.id.view_pager);
        assertEquals("STICKERS", tabs.getTabAt(0).getText().toString());
        assertEquals("CREATE", tabs.getTabAt(1).getText().toString());
        SearchFragment stickers = page(home, SearchFragment.class);
        // The STICKERS page attaches its adapter later than setup returns, so the test polls until
        // one is set before counting.
        Waits.until(() -> stickers.stickerRecycler.getAdapter() != null);
        assertEquals(3, stickers.stickerRecycler.getAdapter().getItemCount());

        tabs.getTabAt(1).view.performClick();
        // Idling the main looper lets the pager settle on page 1 and attach its fragment before
        // the page is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        // The create page's root view is the RecyclerView itself, and its single item is the Cats1
        // pack added above.
        RecyclerView create = (RecyclerView) page(home, StickerPackListActivityNew.PackListPage.class).requireView();
        assertEquals(1, create.getAdapter().getItemCount());
        tabs.getTabAt(0).view.performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void searchAndTheDrawerOpenTheirScreensAndRateSendsLowStarsToFeedback() {
        MainActivity home = home();
        home.findViewById(R.id.search).performClick();
        assertEquals(SearchActivity.class.getName(), nextStartedClass(home));
        home.findViewById(R.id.howtouse).performClick();
        Intent howTo = shadowOf(home).getNextStartedActivity();
        assertEquals(HowToUSe.class.getName(), howTo.getComponent().getClassName());
        // The how-to screen is told through the frommain flag that it was opened from the home.
        assertTrue(howTo.getBooleanExtra("frommain", false));
        home.findViewById(R.id.feedback).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextStartedClass(home));
        home.findViewById(R.id.privacy).performClick();
        assertEquals("https://stickerapp.example/privacy.html", shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share is wrapped in a chooser, and the real ACTION_SEND intent sits in its EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.ixviza.stickerwhatsapp"));

        // Three and four stars fall on either side of the rating split: 3 goes to FeedbackActivity
        // and 4 opens the store page. Each click opens a new dialog, which getLatestDialog picks
        // up, and submitting must dismiss it.
        for (float stars : new float[]{3, 4}) {
            home.findViewById(R.id.rateapp).performClick();
            Dialog rate = ShadowDialog.getLatestDialog();
            ((RatingBar) rate.findViewById(R.id.ratingbar)).setRating(stars);
            rate.findViewById(R.id.txt_submit).performClick();
            assertFalse(rate.isShowing());
            Intent next = shadowOf(home).getNextStartedActivity();
            if (stars == 3) {
                assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());
            } else {
                assertEquals("https://play.google.com/store/apps/details?id=com.ixviza.stickerwhatsapp", next.getDataString());
            }
        }
    }

    @Test
    public void pickedImageIsCroppedThenErasedAsAStatus() throws Exception {
        MainActivity home = home();
        Uri picked = MagicStickerPackTest.image(app, "photo", Color.MAGENTA);
        // Calls the result callback directly, as if the screen started for request 200 had
        // returned the picked URI; the home answers by starting the crop screen for request 203.
        home.onActivityResult(200, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(203, crop.requestCode);

        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The crop screen's done button is found by position, as the second child of the content
        // view's first child, so a change in that layout's order breaks this lookup.
        Button done = (Button) ((ViewGroup) ((ViewGroup) cropScreen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        done.performClick();
        // Hands the crop screen's own result code and intent back to the home, which then starts
        // the eraser for request 800 with the cropped file's path in uri_img.
        shadowOf(home).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        ShadowActivity.IntentForResult erase = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(EraseActivity.class.getName(), erase.intent.getComponent().getClassName());
        assertEquals(800, erase.requestCode);
        Uri cropped = Uri.parse(erase.intent.getStringExtra("uri_img"));
        // The cropped output must be a non-empty .webp file on disk.
        assertTrue(cropped.getPath().endsWith(".webp") && new File(cropped.getPath()).length() > 0);

        EraseActivity eraser = Robolectric.buildActivity(EraseActivity.class, erase.intent).setup().get();
        assertTrue(eraser.isStatus);
    }

    /** Draws frames for a second: the drawer slides on draw. */
    private static void settle(Activity activity) {
        // The bitmap is sized to the decor view, and Bitmap.createBitmap throws on a zero width or
        // height.
        View decor = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms advance the clock by 960 ms, about one second at 60 frames per
        // second; drawing after each idle lets the slide move forward one step.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            decor.draw(canvas);
        }
    }

    @Test
    public void houseAdsArrivingAfterTheScreenIsGoneStartNoRotation() {
        // adsList is static, so it is emptied first; the wait below can then tell when this run's
        // load has completed.
        MainActivity.adsList.clear();
        TestServer.url();
        // The activity is created and destroyed at once, so ads that load afterwards arrive when
        // the screen is already gone.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).create().destroy().get();
        Waits.until(() -> !MainActivity.adsList.isEmpty());
        // A late load must leave no rotation runnable pending on the destroyed activity's handler.
        assertFalse(home.handler.hasCallbacks(home.runnable));
    }

    @Test
    public void backClosesTheDrawerThenShowsTheExitSheet() {
        MainActivity home = home();
        DrawerLayout drawer = home.findViewById(R.id.drawer);
        home.findViewById(R.id.drawerimg).performClick();
        // The drawer only reports open once its slide has run, hence settle after the click.
        settle(home);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // The first back only closes the open drawer, and no exit sheet may appear.
        home.onBackPressed();
        settle(home);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // getLatestDialog may return null here, and instanceof is false for null, so this passes
        // whether no dialog or some other dialog was shown.
        assertFalse(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);

        // With the drawer closed, back shows the exit bottom sheet, and its exit button finishes
        // the activity.
        home.onBackPressed();
        BottomSheetDialog exit = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        ((TextView) exit.findViewById(R.id.exitBtn)).performClick();
        assertTrue(home.isFinishing());
    }
}
