// Stand-in for com.google.firebase.firestore.FirebaseFirestore (firebase-firestore is not served here).
// Reads single documents through Firestore's REST interface:
// GET {host}/v1/projects/{project}/databases/(default)/documents/{path}.
// The host comes from the settings, from useEmulator(host, port), or from the system property
// "firebase.firestore.host" (host:port, plain http), in that order of precedence: property first.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FirebaseFirestore {
    private static final Map<String, FirebaseFirestore> INSTANCES = new HashMap<>();
    static final ExecutorService IO = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "firestore-stub");
        t.setDaemon(true);
        return t;
    });

    private final FirebaseApp app;
    private FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder().build();
    private String emulatorHost;
    private boolean used;

    private FirebaseFirestore(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseFirestore getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static synchronized FirebaseFirestore getInstance(FirebaseApp app) {
        FirebaseFirestore fs = INSTANCES.get(app.getName());
        if (fs == null) {
            fs = new FirebaseFirestore(app);
            INSTANCES.put(app.getName(), fs);
        }
        return fs;
    }

    public FirebaseApp getApp() {
        return app;
    }

    public FirebaseFirestoreSettings getFirestoreSettings() {
        return settings;
    }

    public synchronized void setFirestoreSettings(FirebaseFirestoreSettings settings) {
        // As the library does, the same settings passed again (a later Activity or test's DI) are accepted.
        if (used && !this.settings.equals(settings)) {
            throw new IllegalStateException("FirebaseFirestore has already been started and its settings can no longer be changed.");
        }
        this.settings = settings;
    }

    public synchronized void useEmulator(String host, int port) {
        if (used) {
            throw new IllegalStateException("Cannot call useEmulator() after instance has already been initialized.");
        }
        this.emulatorHost = host + ":" + port;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, documentPath);
    }

    /** Base URL of the documents of the app's project. */
    synchronized String documentsUrl() {
        used = true;
        String host = System.getProperty("firebase.firestore.host");
        boolean ssl = false;
        if (host == null) host = emulatorHost;
        if (host == null) {
            host = settings.getHost();
            ssl = settings.isSslEnabled();
        }
        return (ssl ? "https://" : "http://") + host + "/v1/projects/" + app.getOptions().getProjectId()
                + "/databases/(default)/documents/";
    }
}
