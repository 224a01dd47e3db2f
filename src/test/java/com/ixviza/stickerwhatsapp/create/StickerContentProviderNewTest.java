/*
 * Checks the sticker content provider against the cursor columns and paths that WhatsApp queries.
 * setUp builds a pack of three red stickers and a green tray image, writes the book to storage,
 * then empties the in-memory list before registering the provider. Every answer must therefore
 * come from the stored book. The tests list pack metadata, a single pack, an unknown pack and an
 * unknown path, then list stickers and open their files by numeric name or "trayimage". The last
 * check shows that serving a file refills StickerBookNew's list.
 */
package com.ixviza.stickerwhatsapp.create;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;

import com.ixviza.stickerwhatsapp.MagicStickerPack;
import com.ixviza.stickerwhatsapp.MagicStickerPackTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

/** WhatsApp's contract with the provider, answered from the stored book as after a restart. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerContentProviderNewTest {

    /**
     * Every query URI is built on this authority. It has to match the one the provider is
     * registered under in setUp.
     */
    private static final String BASE = "content://com.ixviza.stickerwhatsapp.stickercontentprovidernew/";
    private ContentResolver resolver;
    private MagicStickerPack pack;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the list first keeps packs left over from earlier tests out of the written
        // book.
        StickerBookNew.allStickerPacks = new ArrayList<>();
        pack = new MagicStickerPack("Cats12", "Cats", "me", "", "", "", "", app, "https://play.example/cats");
        pack.addTrayImage(app, pack.identifier, MagicStickerPackTest.image(app, "t", Color.GREEN));
        for (int i = 0; i < 3; i++) {
            pack.addSticker(MagicStickerPackTest.image(app, "s" + i, Color.RED), app);
        }
        StickerBookNew.addStickerPackExisting(pack);
        DataArchiverNew.writeStickerBookJSON(StickerBookNew.getAllStickerPacks(), app);
        // Emptying the list again after the write means the provider cannot answer from memory.
        StickerBookNew.allStickerPacks = new ArrayList<>();
        // Registering the provider here builds a fresh instance, and its onCreate runs against the
        // emptied list.
        Robolectric.setupContentProvider(StickerContentProviderNew.class, "com.ixviza.stickerwhatsapp.stickercontentprovidernew");
        resolver = app.getContentResolver();
    }

    @Test
    public void metadataListsStoredPacksWithWhatsAppsColumns() {
        try (Cursor cursor = resolver.query(Uri.parse(BASE + "metadata"), null, null, null, null)) {
            assertArrayEquals(new String[]{"sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher",
                    "sticker_pack_icon", "android_play_store_link", "ios_app_download_link", "sticker_pack_publisher_email",
                    "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
                    "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers"},
                    cursor.getColumnNames());
            // One stored pack gives exactly one metadata row.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Cats12", cursor.getString(0));
            assertEquals("Cats", cursor.getString(1));
            // Column 3 holds the icon file name, which is the literal "trayimage" and not a path.
            // Columns 10 and 11 read 3 and 0 for this pack.
            assertEquals("trayimage", cursor.getString(3));
            assertEquals(3, cursor.getInt(10));
            assertEquals(0, cursor.getInt(11));
        }
        // A pack id in the path narrows the result: the known id gives one row, and an unknown one
        // gives an empty cursor rather than an error.
        try (Cursor one = resolver.query(Uri.parse(BASE + "metadata/Cats12"), null, null, null, null);
             Cursor none = resolver.query(Uri.parse(BASE + "metadata/Nope1"), null, null, null, null)) {
            assertEquals(1, one.getCount());
            assertEquals(0, none.getCount());
        }
        // A path outside the provider's patterns is rejected with IllegalArgumentException, not
        // with an empty cursor.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(Uri.parse(BASE + "other"), null, null, null, null));
    }

    @Test
    public void stickersAreListedByNumericFileNameAndTheirFilesOpen() throws Exception {
        try (Cursor cursor = resolver.query(Uri.parse(BASE + "stickers/Cats12"), null, null, null, null)) {
            assertEquals(3, cursor.getCount());
            cursor.moveToLast();
            // Sticker file names are numbers starting from 1, so the last of three stickers is
            // "3". Its emoji column is an empty string.
            assertEquals("3", cursor.getString(cursor.getColumnIndexOrThrow("sticker_file_name")));
            assertEquals("", cursor.getString(cursor.getColumnIndexOrThrow("sticker_emoji")));
        }
        // Sticker "3" maps to the stored file of the sticker with id 3, and "trayimage" maps to
        // the tray file.
        assertFileServed(BASE + "stickers_asset/Cats12/3", pack.getStickerById(3).getUri().getPath());
        assertFileServed(BASE + "stickers_asset/Cats12/trayimage", pack.getTrayImageUri().getPath());
        // Asking for a sticker number the pack does not have returns null instead of throwing.
        assertNull(resolver.openAssetFileDescriptor(Uri.parse(BASE + "stickers_asset/Cats12/9"), "r"));
    }

    /**
     * Reads the served descriptor to its end and compares it byte for byte with the file on disk.
     * A non-empty file is required, so that two empty streams cannot pass.
     */
    private void assertFileServed(String uri, String path) throws Exception {
        try (AssetFileDescriptor fd = resolver.openAssetFileDescriptor(Uri.parse(uri), "r");
             InputStream in = new FileInputStream(fd.getFileDescriptor())) {
            byte[] expected = Files.readAllBytes(Paths.get(path));
            assertTrue(expected.length > 0);
            byte[] served = in.readAllBytes();
            assertArrayEquals(expected, served);
        }
        // The list was emptied in setUp, so a non-empty list here shows that opening a file loaded
        // the book again.
        assertFalse(StickerBookNew.getAllStickerPacks().isEmpty());
    }
}
