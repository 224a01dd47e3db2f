/*
 * Downloads an image URL into a local file through a Firebase Performance instrumented connection,
 * returning true on success and false on any exception. The second helper creates a directory tree
 * when the path is not already a directory.
 */
package com.ixviza.stickerwhatsapp;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public class ImageCompressMagic {

    public static boolean SaveWebImage(String imgURL, String finalimgName) {
        try (FileOutputStream fos = new FileOutputStream(finalimgName);
             InputStream is = (InputStream) FirebasePerfUrlConnection.getContent(new URL(imgURL))) {
            byte[] buffer = new byte[8192];
            int readLen;
            while ((readLen = is.read(buffer)) != -1) {
                fos.write(buffer, 0, readLen);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The streams are already closed when this catch runs, so the partial file can be
            // deleted and no truncated image is left behind.
            if (new File(finalimgName).exists()) {
                new File(finalimgName).delete();
            }
            return false;
        }
        return true;
    }

    public static void magicDirChecker(String path) {
        File dirs = new File(path);
        if (!dirs.isDirectory()) {
            dirs.mkdirs();
        }
    }
}
