/*
 * Runs the server-pack flows end to end under Robolectric: the home list, search, the pack screen,
 * adding a pack to WhatsApp through the content provider, the sticker dialog actions and native
 * banner frequency. openFromHome taps a home row and passes the intent that tap started to loaded.
 * loaded builds StickerPackActivity and keeps its controller in packScreen, so a test can drive
 * later lifecycle steps. Loads are asynchronous, so tests wait on conditions with Waits.until.
 * Tests that replace RxJava schedulers or the stickerwhatsapp.server system property restore them
 * in finally blocks, because both are process-wide and would leak into later tests.
 */
package com.ixviza.stickerwhatsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.stickerwhatsapp.activity.MainActivity_New;
import com.ixviza.stickerwhatsapp.activity.StickerPackActivity;
import com.ixviza.stickerwhatsapp.adapter.StickerAdapter;
import com.ixviza.stickerwhatsapp.api.StickerModel;
import com.ixviza.stickerwhatsapp.fragment.SearchFragment;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/**
 * The server-pack jobs from the home screen on, against the local replacement server's packs
 * Circles (id 1), Squares (id 2) and Triangles (id 3), four stickers each.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerPackJobsTest {


    /**
     * The controller of the most recently loaded pack screen. Each call to loaded overwrites it,
     * and the WhatsApp test uses it to pause and resume that screen.
     */
    private static ActivityController<StickerPackActivity> packScreen;

    @Before
    public void server() {
        // Runs before every test so the local test server is in place before any screen asks for
        // packs.
        TestServer.url();
    }

    private static void tapRow(RecyclerView list, int position) {
        // A RecyclerView gets no view holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null for any position that has not been laid
        // out. The 4000-pixel height lets lower rows, such as grid position 3, be laid out as
        // well.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static String text(Activity activity, int id) {
        // The view with this id must be a TextView, or the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The home's list, and the pack screen that a tap on its row opens, once loaded. */
    private static StickerPackActivity openFromHome(int row) {
        MainActivity_New home = Robolectric.buildActivity(MainActivity_New.class).setup().get();
        RecyclerView list = home.findViewById(R.id.sticker_listmain);
        // The home list counts as loaded once all three server packs are shown.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        tapRow(list, row);
        return loaded(home);
    }

    /** The pack screen that the tap started (an ad may start after it), once loaded. */
    private static StickerPackActivity loaded(Activity from) {
        // getNextStartedActivity hands out started intents in order, so the loop skips any others,
        // such as an ad screen, until it reaches StickerPackActivity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (!intent.getComponent().getClassName().equals(StickerPackActivity.class.getName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        packScreen = Robolectric.buildActivity(StickerPackActivity.class, intent).setup();
        StickerPackActivity pack = packScreen.get();
        // A pack screen counts as loaded once its progress bar is gone and the tray image has a
        // drawable.
        Waits.until(() -> pack.progressBar.getVisibility() == View.GONE
                && ((AppCompatImageView) pack.findViewById(R.id.tray_image)).getDrawable() != null);
        return pack;
    }

    @Test
    public void homeTapShowsThePack() {
        // Row 1 is Squares, the server's second pack.
        StickerPackActivity pack = openFromHome(1);
        assertEquals("Squares", text(pack, R.id.pack_name));
        assertEquals("4 Stickers", text(pack, R.id.pack_size));
        RecyclerView grid = pack.findViewById(R.id.sticker_list);
        assertEquals(4, grid.getAdapter().getItemCount());
    }

    @Test
    public void aRecycledHomeRowShowsAsManyThumbnailsAsItsNewPack() {
        MainActivity_New home = Robolectric.buildActivity(MainActivity_New.class).setup().get();
        RecyclerView list = home.findViewById(R.id.sticker_listmain);
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        StickerAdapter adapter = (StickerAdapter) list.getAdapter();
        // The first server pack's image URLs are reused to fill the made-up packs added below.
        List<String> images = adapter.getArrayList().get(0).getImgList();
        // The packs with 2, 5, 1 and 0 images land at positions 3, 4, 5 and 6, after the three
        // server packs.
        for (int size : new int[] {2, 5, 1, 0}) {
            StickerModel.MainDataDetails pack = new StickerModel.MainDataDetails();
            pack.stickerName = size + " images";
            pack.Animated = "false";
            pack.telegram = "false";
            pack.imgList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                pack.imgList.add(images.get(i % images.size()));
            }
            adapter.getArrayList().add(pack);
        }
        // A single holder is bound to several positions in turn, the way a recycled row would be.
        StickerAdapter.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(3));
        View[] slots = {holder.stickerImage2, holder.stickerImage3, holder.stickerImage4, holder.stickerImage5};

        adapter.bindViewHolder(holder, 3);
        // With two images, the third thumbnail slot must be hidden.
        assertEquals(View.INVISIBLE, holder.stickerImage3.getVisibility());
        adapter.bindViewHolder(holder, 4);
        // With five images, every slot must become visible again, so binding has to undo what the
        // earlier bind hid.
        for (View slot : slots) {
            assertEquals(View.VISIBLE, slot.getVisibility());
        }
        adapter.bindViewHolder(holder, 5);
        // With one image, slots 2 to 5 are hidden.
        for (View slot : slots) {
            assertEquals(View.INVISIBLE, slot.getVisibility());
        }
        adapter.bindViewHolder(holder, 6);
        // With no images, even the first slot is hidden.
        assertEquals(View.INVISIBLE, holder.stickerImage1.getVisibility());
        for (View slot : slots) {
            assertEquals(View.INVISIBLE, slot.getVisibility());
        }
    }

    @Test
    public void searchFiltersAndOpensTheTappedPack() {
        MainActivity_New home = Robolectric.buildActivity(MainActivity_New.class).setup().get();
        home.findViewById(R.id.search).performClick();
        // Idling lets the search fragment's transaction commit before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView results = home.findViewById(R.id.sticker_pack_list);
        Waits.until(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 3);
        EditText search = home.findViewById(R.id.edttext);
        // "zzz" matches no pack, so the list is empty and the try_againsratch view appears.
        search.setText("zzz");
        assertEquals(0, results.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.try_againsratch).getVisibility());
        // "TRI" still matches "Triangles", so matching ignores case.
        search.setText("TRI");
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.try_againsratch).getVisibility());
        // A pack the backend sent without a name matches no word.
        ((SearchFragment) home.getSupportFragmentManager().findFragmentById(R.id.frmlayllfunc)).allStickers.add(new StickerModel.MainDataDetails());
        // Even with the nameless pack added to allStickers, "TRIA" yields one result and filtering
        // does not fail.
        search.setText("TRIA");
        assertEquals(1, results.getAdapter().getItemCount());
        // Row 0 of the filtered list must open Triangles, so the tapped position refers to the
        // filtered results, not the full list.
        tapRow(results, 0);
        assertEquals("Triangles", text(loaded(home), R.id.pack_name));
    }

    @Test
    public void searchBannerComesBackOnceTheOpeningsPassItsFrequency() {
        // The AdSettings object is closed when the try block ends, so the ad setup made for this
        // test goes no further than this block.
        try (AdSettings ads = new AdSettings("Search_Native_Banner", "banner", 1)) {
            // With the frequency at 0, the expected banner pattern across three openings of search
            // is 1, 0, 1.
            UtilsConfig.Search_NativeB_frequency = 0;
            int[] banners = new int[3];
            for (int i = 0; i < banners.length; i++) {
                MainActivity_New home = Robolectric.buildActivity(MainActivity_New.class).setup().get();
                home.findViewById(R.id.search).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                banners[i] = ((SearchFragment) home.getSupportFragmentManager().findFragmentById(R.id.frmlayllfunc)).mAdsContainer.getChildCount();
            }
            assertArrayEquals(new int[]{1, 0, 1}, banners);
        }
    }

    @Test
    public void searchLoadFailingAfterTheUserLeftSearchStillSaysSo() throws Exception {
        // The original server address is kept so the finally block can put it back.
        String server = System.getProperty("stickerwhatsapp.server");
        TestScheduler io = new TestScheduler();
        // The port is bound and then released, so no server is listening there when the app tries
        // to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("stickerwhatsapp.server", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        try {
            // IO work is queued on the TestScheduler and runs only when triggerActions is called.
            RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
            MainActivity_New home = Robolectric.buildActivity(MainActivity_New.class).setup().get();
            home.findViewById(R.id.search).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The user leaves search before the load has even started.
            assertTrue(home.getSupportFragmentManager().popBackStackImmediate());
            // The load runs now and fails, and the failure toast must still be shown even though
            // the search fragment is gone.
            io.triggerActions();
            Waits.until(() -> "Data loading fail ! try again".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Passing null restores the default IO scheduler.
            RxJavaPlugins.setIoSchedulerHandler(null);
            System.setProperty("stickerwhatsapp.server", server);
        }
    }

    @Test
    public void addToWhatsAppSendsAPackThatTheProviderServes() throws Exception {
        StickerPackActivity pack = openFromHome(0);
        pack.findViewById(R.id.add_to_whatsapp_button).performClick();
        Intent[] started = new Intent[1];
        // Polls the started-for-result intents, keeping the last one seen, until a chooser shows
        // up.
        Waits.until(() -> {
            ShadowActivity.IntentForResult next = shadowOf(pack).getNextStartedActivityForResult();
            started[0] = next == null ? started[0] : next.intent;
            return started[0] != null && Intent.ACTION_CHOOSER.equals(started[0].getAction());
        });
        Intent chooser = started[0];
        // The chooser wraps the actual WhatsApp intent as its EXTRA_INTENT.
        Intent add = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", add.getAction());
        assertEquals("circles", add.getStringExtra("sticker_pack_id"));
        assertEquals("Circles", add.getStringExtra("sticker_pack_name"));
        String authority = add.getStringExtra("sticker_pack_authority");
        assertEquals("com.ixviza.stickerwhatsapp.StickerContentProvider", authority);
        // Adding the pack must download its four sticker files into files/stickers_asset/circles
        // and save a pack JSON that DataFetcherServer can read back.
        assertEquals(4, new File(pack.getFilesDir(), "stickers_asset/circles").list().length);
        assertEquals("circles", DataFetcherServer.readStickerPackJSON(pack).get(0).identifier);

        // WhatsApp's side: the metadata, the stickers, and each file it names.
        StickerBookMagic.allStickerPacks.clear();
        Uri base = Uri.parse("content://" + authority);
        try (Cursor metadata = pack.getContentResolver().query(Uri.withAppendedPath(base, "metadata/circles"), null, null, null, null)) {
            assertTrue(metadata.moveToFirst());
            assertEquals("Circles", metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_name")));
            // The icon name returned by the metadata query must resolve to a non-empty file under
            // stickers_asset/circles.
            assertFileServed(pack, base, metadata.getString(metadata.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        try (Cursor stickers = pack.getContentResolver().query(Uri.withAppendedPath(base, "stickers/circles"), null, null, null, null)) {
            // One row per sticker, with column 0 holding that sticker's file name.
            assertEquals(4, stickers.getCount());
            while (stickers.moveToNext()) {
                assertFileServed(pack, base, stickers.getString(0));
            }
        }

        // Delivering RESULT_OK and then pausing and resuming makes the screen run its resume logic
        // again, after which the pack should show as already added.
        shadowOf(pack).receiveResult(chooser, Activity.RESULT_OK, null);
        packScreen.pause().resume();
        assertEquals(View.GONE, pack.findViewById(R.id.add_to_whatsapp_button).getVisibility());
        assertEquals(View.VISIBLE, pack.findViewById(R.id.already_added_text).getVisibility());
        pack.findViewById(R.id.already_added_text).performClick();
        // The "already added" text opens WhatsApp through an android-app Uri.
        assertEquals(Uri.parse("android-app://com.whatsapp"), shadowOf(pack).getNextStartedActivity().getData());
    }

    @Test
    public void aPackWhoseStickersNoneCanBeFetchedIsNotSentToWhatsApp() {
        StickerPackActivity pack = openFromHome(0);
        // Every URL is pointed at a file that does not exist, so every sticker download fails.
        pack.packDetails.get(pack.packId).getImgList().replaceAll(url -> url.replace(".webp", "-gone.webp"));
        pack.findViewById(R.id.add_to_whatsapp_button).performClick();
        Waits.until(() -> "Error, Go Back And Try Again".equals(ShadowToast.getTextOfLatestToast()));
        // Drains every started-for-result intent; none of them may be a chooser, since the pack
        // must not be offered to WhatsApp.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(pack).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(Intent.ACTION_CHOOSER, next.intent.getAction());
        }
        // Nothing is saved under StickerMakerServer's "stickerbook" key for a pack that failed.
        assertEquals("", pack.getSharedPreferences("StickerMakerServer", 0).getString("stickerbook", ""));
    }

    private static void assertFileServed(Activity activity, Uri base, String fileName) throws Exception {
        // Builds the same stickers_asset/circles path that the provider serves the files under.
        try (InputStream in = activity.getContentResolver().openInputStream(Uri.withAppendedPath(base, "stickers_asset/circles/" + fileName))) {
            assertTrue(in.readAllBytes().length > 0);
        }
    }

    @Test
    public void infoShareAndTelegram() {
        StickerPackActivity pack = openFromHome(2);
        // The info dialog shows the pack name; its share button closes the dialog and starts a
        // chooser whose text ends with the Play link.
        pack.findViewById(R.id.img_info).performClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(info.isShowing());
        assertEquals("Triangles", ((TextView) info.findViewById(R.id.tv_packname)).getText().toString());
        info.findViewById(R.id.btn_shareapp).performClick();
        assertFalse(info.isShowing());
        Intent shareFromInfo = shadowOf(pack).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shareFromInfo.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.ixviza.stickerwhatsapp"));
        // The dialog is opened again for each button, because the share button closed the previous
        // one.
        pack.findViewById(R.id.img_info).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_rateapp).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RateDialog);
        ShadowDialog.getLatestDialog().dismiss();
        pack.findViewById(R.id.img_info).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_close).performClick();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        pack.findViewById(R.id.shareapp).performClick();
        assertEquals(Intent.ACTION_SEND, ((Intent) shadowOf(pack).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // The Telegram intent targets the Telegram package with an addstickers link built from the
        // pack name.
        pack.findViewById(R.id.btn_addto_telegram).performClick();
        Intent telegram = shadowOf(pack).getNextStartedActivity();
        assertEquals("org.telegram.messenger", telegram.getPackage());
        assertEquals(Uri.parse("https://t.me/addstickers/Triangles"), telegram.getData());
        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, so the second tap has to show "App not found".
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        pack.findViewById(R.id.btn_addto_telegram).performClick();
        assertEquals("App not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stickerDialogSharesDownloadsAndSends() {
        StickerPackActivity pack = openFromHome(0);
        RecyclerView grid = pack.findViewById(R.id.sticker_list);
        // The test waits for the dialog's image to get a width before each action, since that is
        // when the sticker has been laid out.
        tapRow(grid, 3);
        AlertDialog sticker = ShadowAlertDialog.getLatestAlertDialog();
        AppCompatImageView view = sticker.findViewById(R.id.img_stickerview);
        Waits.until(() -> view.getWidth() > 0);
        sticker.findViewById(R.id.img_download).performClick();
        assertFalse(sticker.isShowing());
        // Downloads go to Download/<app name>/Stickers on external storage, one Sticker_ file per
        // download, so a second sticker makes two files.
        File folder = new File(Environment.getExternalStorageDirectory(), "Download/" + pack.getString(R.string.app_name) + "/Stickers");
        assertNotNull(folder.list((dir, name) -> name.startsWith("Sticker_")));
        assertEquals(1, folder.list((dir, name) -> name.startsWith("Sticker_")).length);
        tapRow(grid, 2);
        AppCompatImageView other = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.img_stickerview);
        Waits.until(() -> other.getWidth() > 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.img_download).performClick();
        assertEquals(2, folder.list((dir, name) -> name.startsWith("Sticker_")).length);

        tapRow(grid, 3);
        AppCompatImageView shared = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.img_stickerview);
        Waits.until(() -> shared.getWidth() > 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.img_share).performClick();
        Intent share = shadowOf(pack).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        tapRow(grid, 3);
        AppCompatImageView sent = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.img_stickerview);
        Waits.until(() -> sent.getWidth() > 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.img_whatsapp).performClick();
        // Sending targets the com.whatsapp package, again wrapped in a chooser.
        assertEquals("com.whatsapp", ((Intent) shadowOf(pack).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
    }

    @Test
    public void leavingBeforeThePackArrivesDropsTheAnswer() {
        // The request runs at once; its answer waits on a main-thread scheduler the test drives.
        TestScheduler main = new TestScheduler();
        // The trampoline scheduler runs the request at once on the test thread.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> main);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerPackActivity.class).putExtra("packid", 0);
            ActivityController<StickerPackActivity> screen = Robolectric.buildActivity(StickerPackActivity.class, intent).setup();
            assertEquals(View.VISIBLE, screen.get().progressBar.getVisibility());
            // The screen is destroyed while its answer still waits on the main scheduler.
            screen.pause().stop().destroy();
            // The answer is delivered only after the destroy, and packDetails must stay empty.
            main.triggerActions();
            assertTrue(screen.get().packDetails.isEmpty());
        } finally {
            // reset clears every handler the test installed on the RxJava and RxAndroid plugins.
            RxJavaPlugins.reset();
            RxAndroidPlugins.reset();
        }
    }

    @Test
    public void theBannerComesBackOnceItsFrequencyIsPassed() {
        // As in the search test, the ad setup ends with the try block and the expected banner
        // pattern is 1, 0, 1.
        try (AdSettings ads = new AdSettings("StickerPack_Native_Banner", "", 1)) {
            UtilsConfig.StickerPack_NativeB_frequency = 0;
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerPackActivity.class).putExtra("packid", 0);
            int[] banners = new int[3];
            for (int i = 0; i < banners.length; i++) {
                // create alone is enough to fill adContainer, and every build counts as one more
                // opening of the pack screen.
                banners[i] = Robolectric.buildActivity(StickerPackActivity.class, intent).create().get().adContainer.getChildCount();
            }
            assertArrayEquals(new int[]{1, 0, 1}, banners);
        }
    }
}
