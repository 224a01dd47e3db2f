/*
 * Drives the Status Saver tab end to end under Robolectric. Each test fills the status folder or
 * the saved folder through StatusFolders, then opens the home with openStatusSaver, optionally
 * with the tree already granted. It reaches the tab's pages through page and taps rows, the viewer
 * and its buttons. It then checks toasts, started intents, copied bytes and view visibility,
 * reading listings both from the views and from the adapters' static statusModels lists. setUp
 * clears the FileProvider cache and registers the jpg and mp4 MIME types before every test, and
 * tearDown removes the folders after it.
 */
package com.ixviza.stickerwhatsapp.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.FileObserver;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.ixviza.stickerwhatsapp.AdSettings;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.Waits;
import com.ixviza.stickerwhatsapp.activity.MainActivity_New;
import com.ixviza.stickerwhatsapp.activity.WPImageViewed_Activity;
import com.ixviza.stickerwhatsapp.adapter.WPItem_Adapter;
import com.ixviza.stickerwhatsapp.adapter.WPStatuses_Adapter;
import com.ixviza.stickerwhatsapp.model.WpStatus_Model;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Status Saver tab of the home, API 30+ path: WhatsApp's status folder is a folder these tests
 * fill and grant as a document tree.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StatusSaverTest {
    /**
     * One application object serves the test bodies and the helpers; its preferences and content
     * resolver carry the stored tree and the granted permission between them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws IOException {
        // FileProvider keeps its roots in a static map, which would point at an earlier test's files.
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
        StatusFolders.setUp();
        // Robolectric's MimeTypeMap starts with no mappings, so without these two lines the
        // statuses would get no MIME type; the share test expects image/jpeg from this mapping.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("mp4", "video/mp4");
    }

    @After
    public void tearDown() throws IOException {
        // JUnit runs this after every test, pass or fail, so each test starts with the folders
        // StatusFolders.setUp makes.
        StatusFolders.clean();
    }

    @Test
    public void permissionButtonRequestsTheStatusTreeRefusesAnotherAndListsItNewestFirst() throws IOException {
        // The last argument sets each file's time: new.jpg at 3,000,000 is newest, then mid.mp4 at
        // 2,000,000, then old.jpg at 1,000,000, which is the order asserted below.
        StatusFolders.image(StatusFolders.STATUSES, "old.jpg", Color.RED, 1_000_000L);
        StatusFolders.image(StatusFolders.STATUSES, "new.jpg", Color.BLUE, 3_000_000L);
        StatusFolders.video(StatusFolders.STATUSES, "mid.mp4", 2_000_000L);
        // The .nomedia file gets the current time, later than every status, so if the listing kept
        // it, it would sit at position 0 and the order check below would fail.
        Files.write(new File(StatusFolders.STATUSES, ".nomedia").toPath(), new byte[0]);
        MainActivity_New home = openStatusSaver(false);
        WPStatusFragment statuses = statusPage(home);
        // No tree is stored yet, because openStatusSaver(false) skips the grant, so the tab shows
        // its permission layout instead of a list.
        assertEquals(View.VISIBLE, statuses.permissionLayout.getVisibility());

        // The button asks for a document tree and opens the picker on the status folder's document
        // through EXTRA_INITIAL_URI.
        ShadowActivity.IntentForResult request = clickPermission(home, statuses);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, request.intent.getAction());
        assertEquals("content://com.android.externalstorage.documents/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses",
                request.intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI).toString());
        // Granting the Download tree instead is refused with a toast, and the permission layout
        // stays up so the user can pick again.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload")));
        assertEquals("You Give Wrong Folder Permission", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, statuses.permissionLayout.getVisibility());

        request = clickPermission(home, statuses);
        // Granting StatusFolders.TREE starts the listing; the adapter is only set once the listing
        // finishes, hence the wait.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(StatusFolders.TREE));
        Waits.until(() -> statuses.recyclerView.getAdapter() != null);
        // The children cursor the listing queried must be closed once the list is built.
        assertTrue(ExternalStorageDocuments.children.isClosed());
        assertEquals(View.GONE, statuses.permissionLayout.getVisibility());
        // Rows hold document Uris inside the granted tree, newest first, as traced above.
        assertEquals(Arrays.asList(StatusFolders.documentUri("new.jpg"), StatusFolders.documentUri("mid.mp4"), StatusFolders.documentUri("old.jpg")),
                Arrays.asList(path(0), path(1), path(2)));
        // The granted tree is kept both as a string under whatsapp in whatsapp_pref and as a
        // persisted read permission; openStatusSaver(true) sets up both the same way.
        assertEquals(StatusFolders.TREE.toString(), app.getSharedPreferences("whatsapp_pref", 0).getString("whatsapp", ""));
        assertEquals(StatusFolders.TREE, app.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        ImageView thumbnail = row(statuses.recyclerView, 0).findViewById(R.id.imageView);
        // The thumbnail loads after the row is bound, so the screenshot waits for its drawable.
        Waits.until(() -> thumbnail.getDrawable() != null);
        screenshot(home, "status_list");
    }

    @Test
    public void saveFromListAndViewerCopiesIntoDownloadAndTurnsSaveToSaved() throws IOException {
        // a.jpg at 1,000,000 is older and b.jpg at 2,000,000 newer, so b.jpg is row 0 and a.jpg is
        // row 1.
        File older = StatusFolders.image(StatusFolders.STATUSES, "a.jpg", Color.RED, 1_000_000L);
        File newer = StatusFolders.image(StatusFolders.STATUSES, "b.jpg", Color.BLUE, 2_000_000L);
        MainActivity_New home = openStatusSaver(true);
        RecyclerView grid = statusPage(home).recyclerView;
        Waits.until(() -> grid.getAdapter() != null && grid.getChildCount() == 2);

        // Row 0's Save copies b.jpg into SAVED, toasts, and then hides itself.
        View save = row(grid, 0).findViewById(R.id.img_btn_download);
        assertEquals(View.VISIBLE, save.getVisibility());
        save.performClick();
        assertEquals("Status saved", ShadowToast.getTextOfLatestToast());
        // The copy must match the status byte for byte and is expected under the name 2Fb.jpg.
        assertArrayEquals(Files.readAllBytes(newer.toPath()), Files.readAllBytes(new File(StatusFolders.SAVED, "2Fb.jpg").toPath()));
        assertEquals(View.GONE, save.getVisibility());

        // The viewer opened from row 1 shows a.jpg under the name 2Fa.jpg; its Save copies that
        // file and swaps the Save button for Delete.
        WPImageViewed_Activity viewer = openViewer(row(grid, 1));
        assertEquals("2Fa.jpg", ((TextView) viewer.findViewById(R.id.txtname)).getText().toString());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.btn_instadown).getVisibility());
        viewer.findViewById(R.id.btn_instadown).performClick();
        assertArrayEquals(Files.readAllBytes(older.toPath()), Files.readAllBytes(new File(StatusFolders.SAVED, "2Fa.jpg").toPath()));
        assertEquals(View.GONE, viewer.findViewById(R.id.btn_instadown).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.delete).getVisibility());

        // Back on the list, whose row still shows Save: the copy is found, so nothing is copied again.
        row(grid, 1).findViewById(R.id.img_btn_download).performClick();
        // Exist is toasted, and SAVED still holds only the two earlier copies.
        assertEquals("Exist", ShadowToast.getTextOfLatestToast());
        assertEquals(2, StatusFolders.SAVED.list().length);
    }

    @Test
    public void aStatusGoneFromTheFolderIsNeitherAnnouncedSavedNorShared() throws IOException {
        File status = StatusFolders.image(StatusFolders.STATUSES, "b.jpg", Color.BLUE, 2_000_000L);
        MainActivity_New home = openStatusSaver(true);
        RecyclerView grid = statusPage(home).recyclerView;
        Waits.until(() -> grid.getAdapter() != null && grid.getChildCount() == 1);
        // The file is removed after the list was built, so the row still points at a document that
        // no longer exists.
        assertTrue(status.delete());

        View save = row(grid, 0).findViewById(R.id.img_btn_download);
        // Comparing toast counts shows the failed save is silent: there is no Status saved toast,
        // Save stays visible and nothing lands in SAVED.
        int toasts = ShadowToast.shownToastCount();
        save.performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(View.VISIBLE, save.getVisibility());
        assertFalse(new File(StatusFolders.SAVED, "2Fb.jpg").exists());

        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops what opening the tab started
        }
        // Share on the deleted file toasts Something went wrong and starts no activity.
        row(grid, 0).findViewById(R.id.img_btn_share).performClick();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // The viewer's Save keeps its button, and its Share opens no chooser.
        WPImageViewed_Activity viewer = openViewer(row(grid, 0));
        viewer.findViewById(R.id.btn_instadown).performClick();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.btn_instadown).getVisibility());
        // The save failed, so the viewer never swaps in Delete.
        assertEquals(View.GONE, viewer.findViewById(R.id.delete).getVisibility());
        viewer.findViewById(R.id.btn_share).performClick();
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertFalse(new File(StatusFolders.SAVED, "2Fb.jpg").exists());
    }

    @Test
    public void savedTabListsSavedFilesAndViewerPagesAndDeletesThem() throws IOException {
        // Saved files are plain files in SAVED; second.jpg, at 2,000,000, is newer and so is
        // listed first.
        StatusFolders.image(StatusFolders.SAVED, "first.jpg", Color.GREEN, 1_000_000L);
        StatusFolders.image(StatusFolders.SAVED, "second.jpg", Color.YELLOW, 2_000_000L);
        MainActivity_New home = openStatusSaver(false);
        // btn_wpdown switches the tab to its saved page, a Frag_WpCreation.
        home.findViewById(R.id.btn_wpdown).performClick();
        Frag_WpCreation saved = page(home, Frag_WpCreation.class);
        Waits.until(() -> saved.recyclerView.getAdapter() != null && saved.recyclerView.getChildCount() == 2);
        // The saved list holds full file paths rather than document Uris, in WPStatuses_Adapter's
        // static list.
        assertEquals(new File(StatusFolders.SAVED, "second.jpg").getPath(), WPStatuses_Adapter.statusModels.get(0).getFull_path());
        // A second of main-looper time lets delayed main-thread work run before the screenshot.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        screenshot(home, "saved_list");

        // Row 0 is second.jpg, so the viewer opens on it; paging to 1 shows first.jpg, and Delete
        // is offered there.
        WPImageViewed_Activity viewer = openViewer(row(saved.recyclerView, 0));
        assertEquals("second.jpg", ((TextView) viewer.findViewById(R.id.txtname)).getText().toString());
        viewer.viewPager.setCurrentItem(1);
        assertEquals("first.jpg", ((TextView) viewer.findViewById(R.id.txtname)).getText().toString());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.delete).getVisibility());

        // Delete asks first; only the positive button removes first.jpg from SAVED and from the
        // shared model list.
        viewer.findViewById(R.id.delete).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.delete_message), ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("second.jpg"), Arrays.asList(StatusFolders.SAVED.list()));
        assertEquals(1, WPStatuses_Adapter.statusModels.size());
        // After deleting, the viewer finishes and starts itself again; building that intent gives
        // a pager with only the one remaining file.
        assertTrue(viewer.isFinishing());
        Intent reopened = shadowOf(viewer).getNextStartedActivity();
        assertEquals(WPImageViewed_Activity.class.getName(), reopened.getComponent().getClassName());
        WPImageViewed_Activity rebuilt = Robolectric.buildActivity(WPImageViewed_Activity.class, reopened).setup().get();
        assertEquals(1, rebuilt.viewPager.getAdapter().getCount());
    }

    @Test
    public void aStatusMovedInIsListedWithTheShownListLeftToTheMainThread() throws Exception {
        StatusFolders.image(StatusFolders.STATUSES, "a.jpg", Color.RED, 1_000_000L);
        MainActivity_New home = openStatusSaver(true);
        WPStatusFragment statuses = statusPage(home);
        RecyclerView grid = statuses.recyclerView;
        Waits.until(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1);

        StatusFolders.image(StatusFolders.STATUSES, "b.jpg", Color.BLUE, 2_000_000L);
        // FileObserver calls onEvent on a background thread, so the test does the same; right
        // after the thread ends the adapter still has one item, because the shown list only
        // changes on the main thread, and only later does it reach two.
        Thread watcher = new Thread(() -> statuses.fileObserver.onEvent(FileObserver.MOVED_TO, "b.jpg"));
        watcher.start();
        watcher.join();
        assertEquals(1, grid.getAdapter().getItemCount());
        Waits.until(() -> grid.getAdapter().getItemCount() == 2);
    }

    @Test
    public void savedTabListsAShortNameAndEachFileOnceWhenResumedDuringAScan() throws IOException {
        // ab is a two-letter name with no extension, and it is still listed.
        StatusFolders.image(StatusFolders.SAVED, "ab", Color.GREEN, 1_000_000L);
        MainActivity_New home = openStatusSaver(false);
        home.findViewById(R.id.btn_wpdown).performClick();
        Frag_WpCreation saved = page(home, Frag_WpCreation.class);
        Waits.until(() -> saved.recyclerView.getAdapter() != null);
        assertEquals(1, saved.recyclerView.getAdapter().getItemCount());

        // A second resume while the first scan still waits for its turn.
        List<Runnable> scans = new ArrayList<>();
        // Queued AsyncTask work goes into scans instead of running, so both calls below are
        // pending at once; running them in order and idling the main looper must still leave one
        // row, not two.
        ShadowPausedAsyncTask.overrideExecutor(scans::add);
        saved.GetWPDownloadedImages();
        saved.GetWPDownloadedImages();
        scans.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, saved.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void bannerComesBackOnceTheOpeningsPassItsFrequency() {
        // The AdSettings block scopes a banner setting to this test and is closed at the block's
        // end.
        try (AdSettings ads = new AdSettings("WAstatus_Native_Banner", "banner", 1)) {
            // With the counter reset to 0, three openings give banner, none, banner, counted as
            // children of the ad container.
            UtilsConfig.WAstatus_NativeB_fre = 0;
            int[] banners = new int[3];
            for (int i = 0; i < banners.length; i++) {
                banners[i] = statusSaver(openStatusSaver(false)).adContainer.getChildCount();
            }
            assertArrayEquals(new int[]{1, 0, 1}, banners);
        }
    }

    @Test
    public void shareOffersTheFileThroughFileProviderAndRepostGoesToWhatsApp() throws Exception {
        File status = StatusFolders.image(StatusFolders.STATUSES, "b.jpg", Color.BLUE, 2_000_000L);
        MainActivity_New home = openStatusSaver(true);
        RecyclerView grid = statusPage(home).recyclerView;
        Waits.until(() -> grid.getAdapter() != null && grid.getChildCount() == 1);
        WPImageViewed_Activity viewer = openViewer(row(grid, 0));

        // Share wraps an ACTION_SEND of image/jpeg in a chooser; its stream is a FileProvider Uri
        // under the app's .provider authority, and reading it yields the status's bytes.
        viewer.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(status.toPath()), in.readAllBytes());
        }

        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so Re-post without WhatsApp installed ends in the toast.
        shadowOf(app).checkActivities(true);
        viewer.findViewById(R.id.re_post).performClick();
        assertEquals("Can't find whatsapp, please download and try it again", ShadowToast.getTextOfLatestToast());

        // Registering WhatsApp's ContactPicker with a SEND image filter makes the repost
        // resolvable; the repost then targets com.whatsapp, reuses the share Uri and grants read
        // access to it.
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsApp, filter);
        viewer.findViewById(R.id.re_post).performClick();
        Intent repost = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, repost.getAction());
        assertEquals("com.whatsapp", repost.getPackage());
        assertEquals(stream, repost.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((repost.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void videoStatusPlaysInTheViewerWithPlayPauseAndProgress() throws IOException {
        StatusFolders.video(StatusFolders.STATUSES, "clip.mp4", 2_000_000L);
        MainActivity_New home = openStatusSaver(true);
        RecyclerView grid = statusPage(home).recyclerView;
        Waits.until(() -> grid.getAdapter() != null && grid.getChildCount() == 1);
        // Video rows show a play badge, and so does the viewer opened from them.
        assertEquals(View.VISIBLE, row(grid, 0).findViewById(R.id.btn_play).getVisibility());
        ActivityController<WPImageViewed_Activity> opened = Robolectric.buildActivity(WPImageViewed_Activity.class, viewerIntent(row(grid, 0))).setup();
        WPImageViewed_Activity viewer = opened.get();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.btn_play).getVisibility());

        // Tapping the image swaps the pager for the player, which plays the document Uri directly.
        viewer.findViewById(R.id.iv_image).performClick();
        VideoView video = viewer.findViewById(R.id.videoview);
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.llvideo).getVisibility());
        assertEquals(View.GONE, viewer.viewPager.getVisibility());
        assertEquals(StatusFolders.documentUri("clip.mp4"), shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());

        // The player reports the prepared clip and then plays two seconds of it.
        shadowOf(video).setDuration(5000);
        // The shadow player never prepares on its own, so the listener is called by hand; a
        // duration of 5000 ms shows as 00:05.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertEquals("00:05", ((TextView) viewer.findViewById(R.id.total)).getText().toString());
        // After the seek to 2000 ms, a second of main-looper time lets the progress update run; it
        // shows 00:02 and sets the seek bar, whose progress is in milliseconds, to 2000.
        video.seekTo(2000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00:02", ((TextView) viewer.findViewById(R.id.current)).getText().toString());
        assertEquals(2000, ((SeekBar) viewer.findViewById(R.id.seekbar)).getProgress());
        screenshot(viewer, "video");

        // Pause toggles: the first tap pauses, the second resumes.
        viewer.findViewById(R.id.pause).performClick();
        assertFalse(video.isPlaying());
        viewer.findViewById(R.id.pause).performClick();
        assertTrue(video.isPlaying());
        // Back closes the player and brings the pager back, rather than leaving the viewer.
        viewer.onBackPressed();
        assertEquals(View.GONE, viewer.findViewById(R.id.llvideo).getVisibility());
        assertEquals(View.VISIBLE, viewer.viewPager.getVisibility());

        // Leaving the screen ends the progress updates.
        TextView current = viewer.findViewById(R.id.current);
        // After destroy the label is blanked; if the updates were still scheduled, two seconds of
        // looper time would write a time back into it.
        opened.pause().stop().destroy();
        current.setText("");
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("", current.getText().toString());
    }

    @Test
    public void viewerOpenedWithoutAModeShowsAndPagesTheStatuses() throws IOException {
        StatusFolders.image(StatusFolders.STATUSES, "a.jpg", Color.RED, 1_000_000L);
        StatusFolders.image(StatusFolders.STATUSES, "b.jpg", Color.BLUE, 2_000_000L);
        MainActivity_New home = openStatusSaver(true);
        RecyclerView grid = statusPage(home).recyclerView;
        Waits.until(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
        Intent intent = viewerIntent(row(grid, 0));
        // Without the del extra, the viewer still pages the two listed statuses and treats page 1,
        // a.jpg, as a status with Save visible.
        intent.removeExtra("del");
        WPImageViewed_Activity viewer = Robolectric.buildActivity(WPImageViewed_Activity.class, intent).setup().get();
        assertEquals(2, viewer.viewPager.getAdapter().getCount());
        viewer.viewPager.setCurrentItem(1);
        assertEquals("2Fa.jpg", ((TextView) viewer.findViewById(R.id.txtname)).getText().toString());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.btn_instadown).getVisibility());
    }

    @Test
    public void aCopyWhoseReadFailsClosesTheStatusStream() {
        AtomicBoolean closed = new AtomicBoolean();
        Uri status = Uri.parse("content://media/status/primary%3Abroken.jpg");
        // The shadow content resolver serves this Uri with a stream whose read throws.
        shadowOf(app.getContentResolver()).registerInputStream(status, new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("read failed");
            }

            @Override
            public void close() {
                closed.set(true);
            }
        });
        // DownloadFileFor11 runs on a viewer that was built but never created, and the stream must
        // be closed despite the failed read.
        Robolectric.buildActivity(WPImageViewed_Activity.class).get().DownloadFileFor11(app, status.toString());
        assertTrue(closed.get());
    }

    @Test
    public void viewerBannerComesBackAfterTheOpeningThatPassesItsFrequency() {
        // WPItem_Adapter.statusModels is static and shared, so it is swapped for an empty list
        // here and put back in finally for later tests.
        ArrayList<WpStatus_Model> statuses = WPItem_Adapter.statusModels;
        try (AdSettings ads = new AdSettings("PreviewImage_Native_Banner", "banner-id", 1)) {
            WPItem_Adapter.statusModels = new ArrayList<>();
            // With the counter at 0, three viewer openings give banner, none, banner.
            UtilsConfig.PreviewImage_NativeB_fre = 0;
            assertTrue(viewerBanner() instanceof AdView);
            assertEquals(null, viewerBanner());
            assertTrue(viewerBanner() instanceof AdView);
        } finally {
            WPItem_Adapter.statusModels = statuses;
        }
    }

    /** The banner of a newly opened viewer, or null. */
    private View viewerBanner() {
        // The del extra is set to abc; the banner, if any, is read as the first child of
        // adMobView.
        Intent intent = new Intent(app, WPImageViewed_Activity.class).putExtra("del", "abc");
        WPImageViewed_Activity viewer = Robolectric.buildActivity(WPImageViewed_Activity.class, intent).setup().get();
        return ((android.view.ViewGroup) viewer.findViewById(R.id.adMobView)).getChildAt(0);
    }

    private MainActivity_New openStatusSaver(boolean granted) {
        // check_permission is set in every case, but the tree and its persisted permission only
        // when granted; commit writes synchronously, so the home reads them when it is created.
        android.content.SharedPreferences.Editor prefs = app.getSharedPreferences("whatsapp_pref", 0).edit()
                .putBoolean("check_permission", true);
        if (granted) {
            app.getContentResolver().takePersistableUriPermission(StatusFolders.TREE, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            prefs.putString("whatsapp", StatusFolders.TREE.toString());
        }
        prefs.commit();
        com.ixviza.stickerwhatsapp.TestServer.url();
        // The status flags are set before the home is built, so every test starts the home from
        // the same flags.
        com.ixviza.stickerwhatsapp.UtilsConfig.setapp_live_status(app, true);
        com.ixviza.stickerwhatsapp.UtilsConfig.setupdated_status(app, false);
        MainActivity_New home = Robolectric.buildActivity(MainActivity_New.class).setup().get();
        // Tapping btn_whatsappstatus shows the Status Saver tab; idling runs the fragment
        // transaction, so its pages exist by the time this returns.
        home.findViewById(R.id.btn_whatsappstatus).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static Frag_WhatsApp_Main statusSaver(MainActivity_New home) {
        // The tab lives in the home's frmlayllfunc container.
        return (Frag_WhatsApp_Main) home.getSupportFragmentManager().findFragmentById(R.id.frmlayllfunc);
    }

    /** The tab's live page of the given class (the tab makes new page objects on each resume). */
    private static <T> T page(MainActivity_New home, Class<T> pageClass) {
        for (androidx.fragment.app.Fragment fragment : statusSaver(home).getChildFragmentManager().getFragments()) {
            if (pageClass.isInstance(fragment)) {
                return pageClass.cast(fragment);
            }
        }
        // If the page is not shown, the test fails with the page class's name.
        throw new AssertionError(pageClass.getSimpleName() + " not shown");
    }

    private static WPStatusFragment statusPage(MainActivity_New home) {
        return page(home, WPStatusFragment.class);
    }

    private static ShadowActivity.IntentForResult clickPermission(MainActivity_New home, WPStatusFragment statuses) {
        statuses.requireView().findViewById(R.id.btn_permission).performClick();
        // Fails the test unless the click started an activity for result.
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull(request);
        return request;
    }

    private static String path(int position) {
        // Reads the status adapter's shared static list, so it reflects whichever listing filled
        // it last.
        return WPItem_Adapter.statusModels.get(position).getFull_path();
    }

    private static View row(RecyclerView grid, int position) {
        // Only rows laid out in the grid have a holder; for any other position it is null and this
        // throws NullPointerException.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row and opens the viewer it starts (an interstitial may be started after it). */
    private WPImageViewed_Activity openViewer(View row) {
        return Robolectric.buildActivity(WPImageViewed_Activity.class, viewerIntent(row)).setup().get();
    }

    /** Taps a row and returns the viewer intent it starts. */
    private Intent viewerIntent(View row) {
        row.performClick();
        // A row click may start more than one activity, so started intents are skipped until the
        // viewer's; assertNotNull fails if none is found.
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedActivity();
            assertNotNull(intent);
        } while (!WPImageViewed_Activity.class.getName().equals(intent.getComponent().getClassName()));
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drops the interstitial
        }
        return intent;
    }

    private static void screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; PNG is lossless, so the quality of 100
        // has no effect.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
