/*
 * Lays out a fake shared storage on the host's file system for the status tests. It contains the
 * WhatsApp status folder, a folder for saved copies, links for the other letter cases of folder
 * names the app uses, a primary emulated storage volume, and the documents provider above. setUp
 * must run before the app looks at storage, and it calls clean itself, so earlier runs leave
 * nothing behind. The helpers write small images and videos with chosen modification times and
 * build the document URI the app uses for a status file.
 */
package com.ixviza.stickerwhatsapp.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Process;
import android.os.storage.StorageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test host: the device's shared storage at /storage/emulated/0 (case-insensitive there, so the
 * differently cased folder names the app uses are links here), with WhatsApp's status folder that
 * the test fills, the primary storage volume and the documents provider.
 */
final class StatusFolders {
    static final File STORAGE = new File("/storage/emulated/0");
    static final File STATUSES = new File(STORAGE, "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
    static final File SAVED = new File(STORAGE, "Download/Sticker.ly/WhatsApp");
    /**
     * The tree's document id, decoded, is
     * "primary:Android/media/com.whatsapp/WhatsApp/Media/.Statuses", which is the STATUSES folder.
     */
    static final Uri TREE = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses");

    private StatusFolders() {
    }

    static void setUp() throws IOException {
        // Cleaning first is needed because creating a symbolic link fails when something already
        // exists at its path.
        clean();
        Files.createDirectories(STATUSES.toPath());
        Files.createDirectories(SAVED.toPath());
        // The link targets are relative, so they resolve next to the link. "Android/Media" leads
        // to "Android/media", and ".../Whatsapp" leads to ".../WhatsApp".
        Files.createSymbolicLink(Paths.get(STORAGE.getPath(), "Android/Media"), Paths.get("media"));
        Files.createSymbolicLink(Paths.get(STORAGE.getPath(), "Android/media/com.whatsapp/Whatsapp"), Paths.get("WhatsApp"));
        ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
        Context context = RuntimeEnvironment.getApplication();
        // A primary, emulated volume rooted at STORAGE is what storage-volume lookups return here.
        shadowOf(context.getSystemService(StorageManager.class)).addStorageVolume(
                new StorageVolumeBuilder("primary", STORAGE, "Internal storage", Process.myUserHandle(), "mounted")
                        .setIsPrimary(true).setIsEmulated(true).build());
        ExternalStorageDocuments.register();
    }

    static void clean() throws IOException {
        // The link is removed before the real folders; with links not followed, only the link
        // itself is deleted.
        delete(Paths.get(STORAGE.getPath(), "Android/Media"));
        delete(Paths.get(STORAGE.getPath(), "Android/media/com.whatsapp"));
        delete(Paths.get(STORAGE.getPath(), "Download/Sticker.ly"));
    }

    private static void delete(Path path) throws IOException {
        // Links are not followed, so a link to a folder is deleted as a link and the files behind
        // it are not removed through it.
        if (Files.isDirectory(path, java.nio.file.LinkOption.NOFOLLOW_LINKS)) {
            try (java.util.stream.Stream<Path> children = Files.list(path)) {
                for (Path child : (Iterable<Path>) children::iterator) {
                    delete(child);
                }
            }
        }
        // Children are removed first, so the folder or link is empty when it is deleted; a path
        // that is already gone is ignored.
        Files.deleteIfExists(path);
    }

    /** A small one-colour JPEG with the given age order. */
    static File image(File folder, String name, int color, long lastModified) throws IOException {
        // A 16 by 16 bitmap of one colour is written as JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The modification time sets the order between files, so tests can sort statuses from
        // newest to oldest.
        file.setLastModified(lastModified);
        return file;
    }

    /** A tiny MP4 header; the decoder here is Robolectric's VideoView. */
    static File video(File folder, String name, long lastModified) throws IOException {
        File file = new File(folder, name);
        // Twenty-four fixed bytes are written, and the file's time is then set like the images'
        // times.
        Files.write(file.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'});
        file.setLastModified(lastModified);
        return file;
    }

    /** The document URI the app builds for a status file in the granted tree. */
    static String documentUri(String name) {
        // The name is encoded with Uri.encode, so "a b.jpg" ends the URI as "a%20b.jpg", after the
        // encoded status folder path.
        return TREE + "/document/primary%3AAndroid%2Fmedia%2Fcom.whatsapp%2FWhatsApp%2FMedia%2F.Statuses%2F" + Uri.encode(name);
    }
}
