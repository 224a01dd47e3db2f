// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig), whose servers cannot be reached here.
// fetchAndActivate() fetches GET <base>remote-config from the local replacement server, <base> being the
// backend setting (api/ApiUtils); the server answers a JSON object {parameter name: string value}.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.ixviza.stickerwhatsapp.api.ApiUtils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    /**
     * The values are held in memory only, so each process starts empty and getString gives ""
     * until a fetch succeeds; the SDK keeps activated values on disk across launches.
     */
    private final Map<String, String> activeValues = new HashMap<>();

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Accepted; every fetchAndActivate() goes to the server. */
    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /** Fetches on a background thread; the Task fails when no server is set or the fetch fails. */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        String base = ApiUtils.baseURL(null);
        if (base == null) {
            source.setException(new FirebaseRemoteConfigException("No server set (stickerwhatsapp.server)", FirebaseRemoteConfigException.Code.CONFIG_UPDATE_UNAVAILABLE));
            return source.getTask();
        }
        new Thread(() -> {
            try {
                Map<String, String> fetched = fetch(new URL(base + "remote-config"));
                synchronized (activeValues) {
                    boolean changed = !fetched.equals(activeValues);
                    activeValues.clear();
                    activeValues.putAll(fetched);
                    source.setResult(changed);
                }
            } catch (Exception e) {
                source.setException(new FirebaseRemoteConfigException("Fetch failed: " + e, FirebaseRemoteConfigException.Code.CONFIG_UPDATE_NOT_FETCHED));
            }
        }).start();
        return source.getTask();
    }

    private static Map<String, String> fetch(URL url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    body.write(buffer, 0, read);
                }
            }
            JSONObject json = new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
            return values;
        } finally {
            connection.disconnect();
        }
    }

    public String getString(String key) {
        synchronized (activeValues) {
            String value = activeValues.get(key);
            return value == null ? "" : value;
        }
    }

    /** Kept; the local server has no real-time channel, so no update ever arrives. */
    public void addOnConfigUpdateListener(ConfigUpdateListener listener) {
    }
}
