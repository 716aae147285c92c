// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (firebase-config is not served here).
// Fetches the template through Remote Config's REST interface,
// POST {host}/v1/projects/{project}/namespaces/firebase:fetch?key={apiKey} -> {"entries": {...}, "state": ...},
// for the default FirebaseApp. The host is firebaseremoteconfig.googleapis.com (https), or the system
// property "firebase.remoteconfig.host" (host:port, plain http). A failed fetch leaves the active values
// as they were, so getters fall back to the defaults (static values) until a fetch succeeds.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import okio.BufferedSource;
import okio.Okio;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONObject;

public class FirebaseRemoteConfig {
    public static final int VALUE_SOURCE_STATIC = 0;
    public static final int VALUE_SOURCE_DEFAULT = 1;
    public static final int VALUE_SOURCE_REMOTE = 2;
    public static final String DEFAULT_VALUE_FOR_STRING = "";
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    public static final double DEFAULT_VALUE_FOR_DOUBLE = 0D;
    public static final boolean DEFAULT_VALUE_FOR_BOOLEAN = false;

    private static FirebaseRemoteConfig instance;
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "remoteconfig-stub");
        t.setDaemon(true);
        return t;
    });

    private final String appInstanceId = UUID.randomUUID().toString();
    private volatile FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();
    /**
     * Active values live only in memory, so each process starts with none until a fetch succeeds;
     * the library keeps activated values on disk across launches.
     */
    private volatile Map<String, String> active = Collections.emptyMap();
    private Map<String, String> fetched;
    private long lastFetchMillis;

    /**
     * The library resolves the default FirebaseApp here and throws IllegalStateException without
     * one; this stub needs no app until a fetch, which then fails with
     * FirebaseRemoteConfigException.
     */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Fetches (unless the last fetch is younger than the minimum interval) and activates; true if the active values changed. */
    public Task<Boolean> fetchAndActivate() {
        TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        FirebaseRemoteConfigSettings s = settings;
        IO.execute(() -> {
            try {
                Map<String, String> values = fetchIfStale(s);
                boolean changed = !values.equals(active);
                active = Collections.unmodifiableMap(values);
                source.setResult(changed);
            } catch (Exception e) {
                source.setException(e instanceof FirebaseRemoteConfigException ? e
                        : new FirebaseRemoteConfigException("Fetch failed: " + e.getMessage(), e));
            }
        });
        return source.getTask();
    }

    private synchronized Map<String, String> fetchIfStale(FirebaseRemoteConfigSettings s) throws Exception {
        long now = System.currentTimeMillis();
        if (fetched != null && now - lastFetchMillis < s.getMinimumFetchIntervalInSeconds() * 1000L) {
            return fetched;
        }
        FirebaseApp app;
        try {
            app = FirebaseApp.getInstance();
        } catch (IllegalStateException e) {
            throw new FirebaseRemoteConfigException("The default FirebaseApp is not initialized.", e);
        }
        FirebaseOptions options = app.getOptions();
        String host = System.getProperty("firebase.remoteconfig.host");
        String base = host != null ? "http://" + host : "https://firebaseremoteconfig.googleapis.com";
        String project = options.getGcmSenderId() != null ? options.getGcmSenderId() : options.getProjectId();
        URL url = new URL(base + "/v1/projects/" + project + "/namespaces/firebase:fetch?key=" + options.getApiKey());
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        int timeout = (int) (s.getFetchTimeoutInSeconds() * 1000L);
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        JSONObject body = new JSONObject()
                .put("appInstanceId", appInstanceId)
                .put("appId", options.getApplicationId());
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = conn.getResponseCode();
        if (code / 100 != 2) {
            conn.disconnect();
            throw new FirebaseRemoteConfigException("Fetch failed with HTTP " + code, null);
        }
        JSONObject reply = new JSONObject(read(conn.getInputStream()));
        conn.disconnect();
        Map<String, String> values = new HashMap<>();
        String state = reply.optString("state");
        if ("NO_CHANGE".equals(state) && fetched != null) {
            values.putAll(fetched);
        } else {
            JSONObject entries = reply.optJSONObject("entries");
            if (entries != null) {
                for (Iterator<String> it = entries.keys(); it.hasNext(); ) {
                    String k = it.next();
                    values.put(k, entries.optString(k));
                }
            }
        }
        fetched = values;
        lastFetchMillis = now;
        return values;
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        // There are no in-app defaults in this stub, so a missing key goes straight to the static
        // value and VALUE_SOURCE_DEFAULT is never given, unlike the library, which checks defaults
        // from setDefaultsAsync first.
        String v = active.get(key);
        return v != null ? new FirebaseRemoteConfigValue(v, VALUE_SOURCE_REMOTE)
                : new FirebaseRemoteConfigValue(DEFAULT_VALUE_FOR_STRING, VALUE_SOURCE_STATIC);
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public boolean getBoolean(String key) {
        FirebaseRemoteConfigValue v = getValue(key);
        try {
            return v.asBoolean();
        } catch (IllegalArgumentException e) {
            return DEFAULT_VALUE_FOR_BOOLEAN;
        }
    }

    public long getLong(String key) {
        FirebaseRemoteConfigValue v = getValue(key);
        try {
            return v.asLong();
        } catch (IllegalArgumentException e) {
            return DEFAULT_VALUE_FOR_LONG;
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (BufferedSource s = Okio.buffer(Okio.source(in))) {
            return s.readUtf8();
        }
    }
}
