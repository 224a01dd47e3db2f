/*
 * Keeps one pack of three stickers on disk and in StickerBookMagic, then empties the in-memory
 * list, so every query has to be answered from the pack's stored JSON. The tests read the provider
 * only through the application's ContentResolver, using URIs built on BASE: metadata and
 * metadata/<id> return pack rows, stickers/<id> returns the file list, and
 * stickers_asset/<id>/<name> opens a file. A pack that is not stored yields empty cursors and no
 * file, and a path outside these forms is rejected.
 */
package com.ixviza.stickerwhatsapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * WhatsApp's side of the server packs' provider: a pack kept by StickerBookMagic is read back from
 * its stored JSON and served under the URIs and columns of StickerContentProviderNew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StickerContentProviderTest {

    /**
     * The provider's authority; every URI in these tests starts with it.
     */
    private static final String BASE = "content://com.ixviza.stickerwhatsapp.StickerContentProvider/";
    private ContentResolver resolver;
    private File packDir;

    @Before
    public void keepAPack() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        resolver = context.getContentResolver();
        // The pack's files go under filesDir/stickers_asset/cats, the same path the asset URIs
        // use.
        packDir = new File(context.getFilesDir(), "stickers_asset/cats");
        packDir.mkdirs();
        // Only the identifier, name, publisher and Play Store link are checked below; the empty
        // strings fill the other fields.
        StickerPackServer pack = new StickerPackServer("cats", "Cats", "Publisher", "", "", "", "", context, "https://play.example/cats", "false");
        pack.setTrayImageFile(write("tray.webp", "tray"));
        ArrayList<MagicSticker> stickers = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Sticker i is stored as cats_i.webp holding the text "sticker i", with identifier i
            // and an empty emoji list, so each asset read below can be matched to its own file.
            stickers.add(new MagicSticker(String.valueOf(i), Uri.fromFile(write("cats_" + i + ".webp", "sticker " + i)), new ArrayList<>()));
        }
        pack.setStickers(stickers);
        // Starts from an empty list, so packs kept by other tests in this JVM do not enter the
        // stored JSON.
        StickerBookMagic.allStickerPacks = new ArrayList<>();
        StickerBookMagic.addStickerPackExisting(pack);
        // WhatsApp asks in another process: the provider reads the pack back from storage.
        StickerBookMagic.allStickerPacks = new ArrayList<>();
    }

    private File write(String name, String content) throws IOException {
        File file = new File(packDir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Uses the platform charset; the contents are ASCII, so read() gets back exactly the
            // same text.
            out.write(content.getBytes());
        }
        return file;
    }

    @Test
    public void metadataHasThePackWithWhatsAppsColumns() {
        // The list URI and the single-pack URI must both give exactly this one row, since only one
        // pack is stored.
        for (String path : new String[]{"metadata", "metadata/cats"}) {
            try (Cursor cursor = resolver.query(Uri.parse(BASE + path), null, null, null, null)) {
                assertArrayEquals(new String[]{"sticker_pack_identifier", "sticker_pack_name", "sticker_pack_publisher",
                        "sticker_pack_icon", "android_play_store_link", "ios_app_download_link", "sticker_pack_publisher_email",
                        "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
                        "sticker_pack_license_agreement_website", "image_data_version", "whatsapp_will_not_cache_stickers"},
                        cursor.getColumnNames());
                assertEquals(1, cursor.getCount());
                cursor.moveToFirst();
                assertEquals("cats", cursor.getString(0));
                assertEquals("Cats", cursor.getString(1));
                assertEquals("Publisher", cursor.getString(2));
                // The icon column holds the name "trayimage" and not the stored file name
                // tray.webp; the tray's asset URI uses that same name.
                assertEquals("trayimage", cursor.getString(3));
                assertEquals("https://play.example/cats", cursor.getString(4));
            }
        }
    }

    @Test
    public void stickersListTheFileNamesWithEmojis() {
        try (Cursor cursor = resolver.query(Uri.parse(BASE + "stickers/cats"), null, null, null, null)) {
            assertArrayEquals(new String[]{"sticker_file_name", "sticker_emoji"}, cursor.getColumnNames());
            // Three rows, one per sticker, in the order they were added, so row i names file i.
            assertEquals(3, cursor.getCount());
            for (int i = 0; cursor.moveToNext(); i++) {
                assertEquals(String.valueOf(i), cursor.getString(0));
                // Emoji cells are empty strings, not null, because each sticker was built with an
                // empty emoji list.
                assertEquals("", cursor.getString(1));
            }
        }
    }

    @Test
    public void assetFilesAreThePacksFiles() throws IOException {
        // Opening a file by its identifier, for example stickers_asset/cats/1, must return the
        // bytes "sticker 1" written to cats_1.webp.
        assertEquals("tray", read(BASE + "stickers_asset/cats/trayimage"));
        for (int i = 0; i < 3; i++) {
            assertEquals("sticker " + i, read(BASE + "stickers_asset/cats/" + i));
        }
    }

    @Test
    public void unknownPackHasNoRowsAndNoFiles() throws FileNotFoundException {
        // A pack that was never stored gives cursors with no rows rather than null.
        for (String path : new String[]{"metadata/dogs", "stickers/dogs"}) {
            try (Cursor cursor = resolver.query(Uri.parse(BASE + path), null, null, null, null)) {
                assertEquals(0, cursor.getCount());
            }
        }
        // A file in an unknown pack opens as null instead of throwing FileNotFoundException.
        assertNull(resolver.openAssetFileDescriptor(Uri.parse(BASE + "stickers_asset/dogs/0"), "r"));
        // A path that matches none of the provider's forms is rejected with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> resolver.query(Uri.parse(BASE + "other"), null, null, null, null));
    }

    private String read(String uri) throws IOException {
        try (AssetFileDescriptor file = resolver.openAssetFileDescriptor(Uri.parse(uri), "r");
             InputStream in = file.createInputStream()) {
            // Reads the whole file and decodes it with the platform charset, as write() encoded
            // it.
            return new String(in.readAllBytes());
        }
    }
}
