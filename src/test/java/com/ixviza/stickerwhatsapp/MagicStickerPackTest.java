/*
 * Checks, under Robolectric with native graphics, how MagicStickerPack numbers its stickers,
 * converts added images, stores its tray image and comes back from the JSON that DataArchiverNew
 * writes and StickerBookNew.init reads. Every test builds its pack with the pack helper and feeds
 * it real, decodable PNG files that image writes into the app's cache folder. setUp swaps in a new
 * static StickerBookNew.allStickerPacks list before each test, since that shared list would
 * otherwise carry packs from one test into the next.
 */
package com.ixviza.stickerwhatsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.ixviza.stickerwhatsapp.create.DataArchiverNew;
import com.ixviza.stickerwhatsapp.create.StickerBookNew;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** MagicStickerPack's rules: numeric never-reused ids, the tray, image_data_version, JSON round trip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagicStickerPackTest {

    /**
     * The Robolectric application: its cache folder holds the source images, and its files folder
     * is where converted stickers are expected to land.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The list is static, so it must be replaced here; otherwise a pack registered by the JSON
        // test would still be present in the next test.
        StickerBookNew.allStickerPacks = new ArrayList<>();
    }

    /**
     * Writes a solid-colour 300 by 200 PNG named name.png and returns a file Uri to it. Being
     * neither square nor 512 wide, it makes the conversion to 512 by 512 visible in the
     * assertions.
     */
    public static Uri image(Application app, String name, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(app.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the bytes written.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static MagicStickerPack pack(Application app, String id) {
        // Only the identifier varies between tests; the name "Cats" and the store link are checked
        // again after the JSON round trip.
        return new MagicStickerPack(id, "Cats", "me", "", "", "", "", app, "https://play.example/cats");
    }

    @Test
    public void stickersGetNumericIdsThatDeletesNeverFreeAndEachChangeMovesTheVersion() throws IOException {
        MagicStickerPack pack = pack(app, "Cats12");
        // stickersAddedIndex serves as the image data version; the test only requires that every
        // add changes it, not that it takes a particular value.
        int version = pack.stickersAddedIndex;
        for (int i = 0; i < 3; i++) {
            pack.addSticker(image(app, "s" + i, Color.RED), app);
            assertNotEquals(version, pack.stickersAddedIndex);
            version = pack.stickersAddedIndex;
        }
        // Ids start at 1 and double as file names, so the three stickers at positions 0 to 2 are
        // named "1" to "3".
        assertEquals("1", pack.getSticker(0).imageFileName);
        assertEquals("3", pack.getSticker(2).imageFileName);
        MagicSticker second = pack.getStickerById(2);
        assertSame(pack.getSticker(1), second);

        // Deleting id 2 leaves ids 1 and 3, so position 1 now holds the sticker with id 3.
        pack.deleteSticker(second);
        assertNull(pack.getStickerById(2));
        assertSame(pack.getSticker(1), pack.getStickerById(3));

        // The next id is 4, not the freed 2, which shows deleted ids are never handed out again.
        pack.addSticker(image(app, "s3", Color.BLUE), app);
        assertEquals("4", pack.getSticker(2).imageFileName);
        assertTrue(pack.getSticker(2).emojis.isEmpty());

        // The stored file is the converted one: the 300 by 200 source comes out 512 by 512 and
        // sits in filesDir/Cats12/.
        Bitmap converted = BitmapFactory.decodeFile(pack.getSticker(2).getUri().getPath());
        assertEquals(512, converted.getWidth());
        assertEquals(512, converted.getHeight());
        assertTrue(pack.getSticker(2).getUri().getPath().startsWith(app.getFilesDir() + "/Cats12/"));
    }

    @Test
    public void aWideImage512HighIsMadeSquare() throws IOException {
        // The 1024 by 512 image already has a height of 512, yet it is still expected to come out
        // 512 by 512, so a matching height alone does not skip squaring.
        Bitmap bitmap = Bitmap.createBitmap(1024, 512, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(app.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MagicStickerPack pack = pack(app, "Wide5");
        pack.addSticker(Uri.fromFile(file), app);
        Bitmap converted = BitmapFactory.decodeFile(pack.getSticker(0).getUri().getPath());
        assertEquals(512, converted.getWidth());
        assertEquals(512, converted.getHeight());
    }

    @Test
    public void anImageThatCannotBeReadGivesNoEmptySticker() throws IOException {
        File file = new File(app.getCacheDir(), "broken.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // These bytes are not an image. The sticker is still added, but it keeps the source
            // Uri instead of pointing to an empty converted file.
            out.write("no image".getBytes());
        }
        MagicStickerPack pack = pack(app, "Broken6");
        pack.addSticker(Uri.fromFile(file), app);
        assertEquals(Uri.fromFile(file), pack.getSticker(0).getUri());
    }

    @Test
    public void trayIsServedAsTrayimageAndReplacedInPlace() throws IOException {
        MagicStickerPack pack = pack(app, "Dogs7");
        // A new pack has no tray Uri until addTrayImage is called.
        assertNull(pack.getTrayImageUri());
        pack.addTrayImage(app, pack.identifier, image(app, "t1", Color.GREEN));
        // The tray is stored under the fixed name "trayimage" and scaled to 96 by 96.
        assertEquals("trayimage", pack.trayImageFile);
        Uri first = pack.getTrayImageUri();
        Bitmap tray = BitmapFactory.decodeFile(first.getPath());
        assertEquals(96, tray.getWidth());
        assertEquals(96, tray.getHeight());

        // A second tray overwrites the same file, so the Uri stays the same and the pack folder
        // still holds a single file.
        pack.addTrayImage(app, pack.identifier, image(app, "t2", Color.BLUE));
        assertEquals(first, pack.getTrayImageUri());
        assertEquals(1, new File(first.getPath()).getParentFile().list().length);
    }

    @Test
    public void packSurvivesTheJsonRoundTripWithoutItsContext() throws IOException {
        MagicStickerPack pack = pack(app, "Birds3");
        pack.addTrayImage(app, pack.identifier, image(app, "t", Color.YELLOW));
        pack.addSticker(image(app, "a", Color.RED), app);
        pack.addSticker(image(app, "b", Color.BLACK), app);
        // Registering the pack in the static list is what lets writeStickerBookJSON include it.
        StickerBookNew.addStickerPackExisting(pack);
        assertTrue(DataArchiverNew.writeStickerBookJSON(StickerBookNew.getAllStickerPacks(), app));

        // mBase is the field in which ContextWrapper keeps its base context, so its absence shows
        // that the pack's Context was left out of the JSON.
        String json = app.getSharedPreferences("StickerMakerNew", 0).getString("stickerbook", "");
        assertFalse(json.contains("mBase"));

        // Emptying the list and calling init forces the pack to be rebuilt from the saved
        // preferences, so read is a new object.
        StickerBookNew.allStickerPacks = new ArrayList<>();
        StickerBookNew.init(app);
        MagicStickerPack read = StickerBookNew.getStickerPackById("Birds3");
        assertEquals("Cats", read.getName());
        assertEquals("https://play.example/cats", read.androidPlayStoreLink);
        assertEquals("trayimage", read.trayImageFile);
        assertEquals(pack.getTrayImageUri(), read.getTrayImageUri());
        // The version counter survives the round trip along with the stickers.
        assertEquals(pack.stickersAddedIndex, read.stickersAddedIndex);
        assertEquals(2, read.getStickers().size());
        // Ids survive too: the sticker at position 1 is still found as id 2, with the same file
        // Uri and no emojis.
        assertEquals(pack.getSticker(1).getUri(), read.getStickerById(2).getUri());
        assertTrue(read.getStickerById(2).emojis.isEmpty());
    }
}
