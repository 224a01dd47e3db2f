// Stand-in for Firebase Performance's FirebasePerfUrlConnection (the perf plugin's rewrite of
// url.getContent()): it does the plain fetch and measures nothing.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.net.URL;

public class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static Object getContent(URL url) throws IOException {
        return url.getContent();
    }
}
