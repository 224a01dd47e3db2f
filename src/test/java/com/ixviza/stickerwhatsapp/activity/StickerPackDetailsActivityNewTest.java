/*
 * Tests the detail screen for one user pack, Cats12, which setUp places alone in StickerBookNew's
 * static list before each test. The screen reloads the book from its JSON, so tests add stickers
 * to the pack object and then write the book out. Adding a sticker goes through the add tile, one
 * or two choice dialogs and a launched screen (photo picker, camera, crop, eraser or text editor),
 * and each result is fed back with receiveResult. An editor's return makes the screen finish and
 * start itself, and reopenedAfter builds that new instance. Other tests cover deleting, the
 * WhatsApp and Telegram exports and the banner frequency.
 */
package com.ixviza.stickerwhatsapp.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ixviza.stickerwhatsapp.AdSettings;
import com.ixviza.stickerwhatsapp.MagicStickerPack;
import com.ixviza.stickerwhatsapp.MagicStickerPackTest;
import com.ixviza.stickerwhatsapp.R;
import com.ixviza.stickerwhatsapp.UtilsConfig;
import com.ixviza.stickerwhatsapp.create.DataArchiverNew;
import com.ixviza.stickerwhatsapp.create.StickerBookNew;
import com.ixviza.stickerwhatsapp.picker.PhotoPickerActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Map;

/** A user's pack: gallery, camera, text, deletes, WhatsApp and Telegram. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPackDetailsActivityNewTest {

    /**
     * Set in setUp for each test and used as the Context for images, packs and preferences.
     */
    private Application app;

    /** The device's MediaStore, holding the images a test made. */
    public static class FakeMediaStore extends ContentProvider {
        /**
         * Static, so a test can fill it before the provider is created; it is the only data the
         * provider serves.
         */
        static final ArrayList<String> paths = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and sort order and returns one row per stored
         * path in a single DATA column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) cursor.addRow(new Object[]{path});
            return cursor;
        }
        /**
         * The remaining operations do nothing: they return no type, no inserted row and zero
         * changed rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots in a static map, which would point at an earlier test's files.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private, so it is made accessible; being static, it is read with a null
        // receiver.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the AdsCount value is stored before any screen reads
        // these preferences.
        app.getSharedPreferences("pref_stickerLy", 0).edit().putInt("AdsCount", 100).commit();
        // A fresh list drops packs left by earlier tests, leaving Cats12 as the only pack.
        StickerBookNew.allStickerPacks = new ArrayList<>();
        StickerBookNew.addStickerPackExisting(new MagicStickerPack("Cats12", "Cats", "me", "", "", "", "", app, "https://play.example/cats"));
    }

    /** The pack as the book holds it now (the screens reload the book from its JSON). */
    private MagicStickerPack pack() {
        return StickerBookNew.getStickerPackById("Cats12");
    }

    private void addStickers(int count) throws Exception {
        // Works on the pack the book holds now, so the added stickers are part of the JSON written
        // below.
        MagicStickerPack pack = pack();
        for (int i = 0; i < count; i++) {
            // Each image gets its own green value of 40 × i, so for i = 0, 1 and 2 the colours
            // differ at 0, 40 and 80.
            Uri image = MagicStickerPackTest.image(app, "s" + i, Color.rgb(200, 40 * i, 90));
            // The first image added to an empty pack also becomes its tray image.
            if (pack.getStickers().isEmpty()) pack.addTrayImage(app, pack.identifier, image);
            pack.addSticker(image, app);
        }
        // Writing the book lets screens that reload from JSON see the new stickers.
        DataArchiverNew.writeStickerBookJSON(StickerBookNew.getAllStickerPacks(), app);
    }

    private StickerPackDetailsActivityNew open(Intent intent) {
        return Robolectric.buildActivity(StickerPackDetailsActivityNew.class, intent).setup().get();
    }

    private StickerPackDetailsActivityNew open() {
        return open(new Intent(app, StickerPackDetailsActivityNew.class).putExtra("sticker_pack", "Cats12").putExtra("name", "Cats"));
    }

    private View gridItem(Activity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.sticker_list);
        // Measuring and laying out at 1080×1600 makes the RecyclerView bind its view holders;
        // without this layout, findViewHolderForAdapterPosition finds none and the lookup below
        // throws.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1600);
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.sticker_preview);
    }

    /** The add tile, then "Image" or "Text", then "Gallery" or "Camera". */
    private void chooseFromAddTile(StickerPackDetailsActivityNew activity, int... ids) {
        // The add tile sits just after the last sticker, at the position equal to the sticker
        // count; with two stickers it is item 2.
        gridItem(activity, pack().getStickers().size()).performClick();
        for (int id : ids) {
            // Each choice opens the next dialog, so every id is looked up in the latest one.
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
        }
    }

    /** What the pack screen does with the editor's save: finish and open itself again. */
    private StickerPackDetailsActivityNew reopenedAfter(StickerPackDetailsActivityNew activity, ShadowActivity.IntentForResult editor, int resultCode) {
        // The screen responds to the editor's result by finishing and starting itself again, and
        // the started intent is then built into a fresh activity.
        shadowOf(activity).receiveResult(editor.intent, resultCode, new Intent());
        assertTrue(activity.isFinishing());
        return open(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void galleryPickIsCroppedThenErasedAndTheSavedStickerShows() throws Exception {
        FakeMediaStore.paths.add(MagicStickerPackTest.image(app, "photo", Color.MAGENTA).getPath());
        // Registers the fake under the "media" authority, the one MediaStore uses, so the picker's
        // image query returns the path added above.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        StickerPackDetailsActivityNew activity = open();
        chooseFromAddTile(activity, R.id.image, R.id.gallery);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoPickerActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(233, pick.requestCode);

        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().get();
        picker.findViewById(R.id.select).performClick();
        // Pressing select before choosing anything only shows a toast.
        assertEquals("Please select image first", ShadowToast.getTextOfLatestToast());
        // The photo list is the container's first child, and it is laid out so that its one item
        // has a view holder to click.
        RecyclerView photos = (RecyclerView) ((ViewGroup) picker.findViewById(R.id.container)).getChildAt(0);
        photos.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        photos.layout(0, 0, 1080, 1200);
        assertEquals(1, photos.getAdapter().getItemCount());
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.findViewById(R.id.select).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // The done button is found by position, as the second child of the content view's first
        // child.
        Button done = (Button) ((ViewGroup) ((ViewGroup) cropScreen.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        done.performClick();

        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        ShadowActivity.IntentForResult erase = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EraseActivity.class.getName(), erase.intent.getComponent().getClassName());
        // The cropped file goes to the eraser with request 800, the pack id and its path in
        // uri_img.
        assertEquals(800, erase.requestCode);
        assertEquals("Cats12", erase.intent.getStringExtra("sticker_pack"));
        Uri cropped = Uri.parse(erase.intent.getStringExtra("uri_img"));
        assertTrue(new File(cropped.getPath()).length() > 0);

        // Adds the cropped image to the pack as both tray image and sticker and writes the book,
        // so the reopened screen reads one sticker.
        pack().addTrayImage(app, "Cats12", cropped);
        pack().addSticker(cropped, app);
        DataArchiverNew.writeStickerBookJSON(StickerBookNew.getAllStickerPacks(), app);
        // Result code 3 makes the screen reopen, and the list then holds 2 items: the one sticker
        // plus the add tile.
        StickerPackDetailsActivityNew reopened = reopenedAfter(activity, erase, 3);
        assertEquals(2, ((RecyclerView) reopened.findViewById(R.id.sticker_list)).getAdapter().getItemCount());
        assertEquals(View.GONE, reopened.findViewById(R.id.no_sticker).getVisibility());
    }

    @Test
    public void cameraShotGoesThroughTheFileProviderToTheCrop() throws Exception {
        StickerPackDetailsActivityNew activity = open();
        chooseFromAddTile(activity, R.id.image, R.id.camera);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(150, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is given a FileProvider content URI to write to, not a file path.
        assertEquals("com.ixviza.stickerwhatsapp.provider", output.getAuthority());

        // cameraImageUri names the file in the cache's Camera folder that the content URI maps to.
        File shot = new File(Uri.parse(activity.cameraImageUri).getPath());
        assertEquals(new File(app.getCacheDir(), "Camera"), shot.getParentFile());
        // Copies an image into that file and reads it back through the content URI; equal bytes
        // show that the URI resolves to the same file.
        Files.copy(new File(MagicStickerPackTest.image(app, "shot", Color.CYAN).getPath()).toPath(), shot.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        try (InputStream in = app.getContentResolver().openInputStream(output)) {
            assertArrayEquals(Files.readAllBytes(shot.toPath()), in.readAllBytes());
        }

        // The camera result carries no data intent, so the crop source must come from the stored
        // cameraImageUri and therefore be the same file path.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(shot.getPath(), ((Uri) crop.intent.getParcelableExtra("crop_source")).getPath());
    }

    @Test
    public void textStickersShowOnTheirReturn() throws Exception {
        StickerPackDetailsActivityNew activity = open();
        // The text choice needs only one dialog click and starts the text editor directly.
        chooseFromAddTile(activity, R.id.text);
        ShadowActivity.IntentForResult text = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TextStickerCreateActivity.class.getName(), text.intent.getComponent().getClassName());
        assertEquals(900, text.requestCode);
        assertEquals("Cats12", text.intent.getStringExtra("sticker_pack"));

        // Two stickers are written before the return with result code 2, so the reopened screen
        // shows 2 stickers + 1 add tile = 3 items.
        addStickers(2);
        StickerPackDetailsActivityNew reopened = reopenedAfter(activity, text, 2);
        assertEquals(3, ((RecyclerView) reopened.findViewById(R.id.sticker_list)).getAdapter().getItemCount());
    }

    @Test
    public void deletesAStickerThenThePackWithItsFiles() throws Exception {
        addStickers(2);
        StickerPackDetailsActivityNew activity = open();
        MagicStickerPack pack = pack();
        // The current stickersAddedIndex is recorded so the test can see that a delete changes it.
        int version = pack.stickersAddedIndex;
        File sticker = new File(pack.getSticker(0).getUri().getPath());
        assertTrue(sticker.exists());
        // Tapping an existing sticker asks whether to delete it, and the positive button confirms.
        gridItem(activity, 0).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the posted delete work finish before the pack, the file and the JSON are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pack.getStickers().size());
        assertFalse(sticker.exists());
        assertNotEquals(version, pack.stickersAddedIndex);
        assertEquals("Sticker deleted", ShadowToast.getTextOfLatestToast());
        // Re-reading the JSON shows the delete was written to disk as well as applied in memory.
        assertEquals(1, DataArchiverNew.readStickerPackJSON(app).get(0).getStickers().size());

        // The pack's files live in a folder named by its identifier under the app's files dir, and
        // deleting the pack removes that folder.
        File folder = new File(app.getFilesDir(), "Cats12");
        assertTrue(folder.exists());
        activity.findViewById(R.id.delete_pack_button).performClick();
        // The pack delete is confirmed through a custom dialog's delete view, after which the
        // screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        assertFalse(StickerBookNew.getAllStickerPacks().contains(pack));
        assertFalse(folder.exists());
        assertTrue(activity.isFinishing());
        assertEquals("Sticker pack deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whatsAppNeedsThreeStickersThenGetsThePackFromTheProvider() throws Exception {
        addStickers(2);
        StickerPackDetailsActivityNew activity = open();
        // With two stickers the screen refuses with an alert and starts nothing.
        activity.findViewById(R.id.add_to_whatsapp_button).performClick();
        assertEquals("Please add at least 3 stickers.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The third sticker is added while the same screen stays open, and the next click is
        // accepted.
        addStickers(1);
        activity.findViewById(R.id.add_to_whatsapp_button).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The WhatsApp intent goes out inside a chooser for request 220 and names the pack id,
        // this app's content provider authority and the pack name.
        assertEquals(220, chooser.requestCode);
        Intent enable = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", enable.getAction());
        assertEquals("Cats12", enable.getStringExtra("sticker_pack_id"));
        assertEquals("com.ixviza.stickerwhatsapp.stickercontentprovidernew", enable.getStringExtra("sticker_pack_authority"));
        assertEquals("Cats", enable.getStringExtra("sticker_pack_name"));
        assertEquals(3, DataArchiverNew.readStickerPackJSON(app).get(0).getStickers().size());
    }

    @Test
    public void telegramRefusesAnEmptyPackThenGetsItsFilesAsProviderUris() throws Exception {
        // Registers the webp mapping with the shadow MimeTypeMap before the export runs, since the
        // intent is expected to carry image/webp.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("webp", "image/webp");
        StickerPackDetailsActivityNew empty = open();
        // An empty pack gets an alert instead of an export.
        empty.findViewById(R.id.btn_addTelegram).performClick();
        assertEquals("Please add sticker first.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        addStickers(2);
        StickerPackDetailsActivityNew activity = open();
        activity.findViewById(R.id.btn_addTelegram).performClick();
        Intent telegram = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.telegram.messenger.CREATE_STICKER_PACK", telegram.getAction());
        assertEquals("image/webp", telegram.getType());
        // Each sticker becomes one FileProvider URI in EXTRA_STREAM, and reading the second one
        // back yields that sticker file's exact bytes.
        ArrayList<Uri> files = telegram.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        assertEquals("com.ixviza.stickerwhatsapp.provider", files.get(1).getAuthority());
        try (InputStream in = app.getContentResolver().openInputStream(files.get(1))) {
            assertArrayEquals(Files.readAllBytes(new File(pack().getSticker(1).getUri().getPath()).toPath()), in.readAllBytes());
        }
        // One emoji entry is sent per sticker, and IMPORTER names this app's package.
        assertEquals(2, telegram.getStringArrayListExtra("STICKER_EMOJIS").size());
        assertEquals(app.getPackageName(), telegram.getStringExtra("IMPORTER"));
    }

    @Test
    public void theBannerComesBackOnceItsFrequencyIsPassed() {
        // AdSettings is AutoCloseable, and the try block closes it once the three opens are
        // checked, even if an assertion fails.
        try (AdSettings ads = new AdSettings("StickerPackDetail_Native_Banner", "", 1)) {
            // With frequency 0 the banner shows on one open and is skipped on the next, so opens
            // 1, 2 and 3 leave 1, 0 and 1 children in adContainer.
            UtilsConfig.StickerPackDetail_NativeB_fre = 0;
            int[] banners = new int[3];
            for (int i = 0; i < banners.length; i++) {
                banners[i] = open().adContainer.getChildCount();
            }
            assertArrayEquals(new int[]{1, 0, 1}, banners);
        }
    }
}
