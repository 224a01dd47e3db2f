package com.ixviza.stickerwhatsapp;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;

import localserver.LocalServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the local replacement server (stubs/server) once per JVM on a free port of 127.0.0.1 and
 * sets the app's backend setting, the system property stickerwhatsapp.server, to it. Surefire runs
 * it before any test (its listener, see pom.xml); a test run another way calls url() first.
 */
public class TestServer extends RunListener {

    public static synchronized String url() {
        String url = System.getProperty("stickerwhatsapp.server");
        if (url == null) {
            try {
                url = new LocalServer(Path.of("stubs/server/data"), Path.of("target/local-server/feedback"), 0).url();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.setProperty("stickerwhatsapp.server", url);
        }
        return url;
    }

    @Override
    public void testRunStarted(Description description) {
        url();
    }
}
