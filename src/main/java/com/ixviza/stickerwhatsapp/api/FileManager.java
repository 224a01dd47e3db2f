package com.ixviza.stickerwhatsapp.api;

import android.content.Context;

import java.io.File;

public class FileManager {

    public File directory;

    public FileManager(Context context) {
        // getExternalCacheDir() returns null when external storage is unavailable, and new
        // File(null, name) then gives a relative path.
        directory = new File(context.getExternalCacheDir(), "stickers_asset");
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    /**
     * this function returns main asset dir on external storage
     *
     * @return File main asset dir
     */
    public File getMainDir() {
        // Checked again on each call because the system may clear the cache dir while the app
        // runs.
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    /**
     * returns the sub-directory with the given name inside the main asset dir, creating it if needed
     *
     * @param identifier: name of the sub-directory
     * @return File sub-directory
     */
    public File getParentDir(String identifier) {
        File parentDir = new File(directory, identifier);
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
        return parentDir;
    }

    /**
     * Returns the text after the last separator. If there is no separator, or the path ends with
     * one, fullPath comes back unchanged. For example, "a/b.webp" gives "b.webp" and "a/" gives
     * "a/".
     */
    public String getFileName(String fullPath) {
        String fileName = fullPath;
        int lastIndex = fullPath.lastIndexOf(File.separator);
        if (lastIndex != -1) {
            if (lastIndex + 1 < fullPath.length()) {
                fileName = fullPath.substring(lastIndex + 1);
            }
        }
        return fileName;

    }
}
