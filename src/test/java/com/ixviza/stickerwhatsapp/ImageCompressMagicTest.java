package com.ixviza.stickerwhatsapp;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;

/** A download that fails leaves neither its file nor an open handle on it behind. */
public class ImageCompressMagicTest {

    @Test
    public void failedDownloadClosesItsFile() throws Exception {
        File target = File.createTempFile("sticker", ".webp");
        assertFalse(ImageCompressMagic.SaveWebImage("no scheme", target.getPath()));
        assertFalse(target.exists());
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                assertFalse(Files.readSymbolicLink(fd.toPath()).toString().startsWith(target.getPath()));
            } catch (NoSuchFileException listingsOwn) {
                // The descriptor that listed the folder is closed by now.
            }
        }
    }
}
