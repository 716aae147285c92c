// Stand-in for com.google.firebase.firestore.DocumentReference (firebase-firestore is not served here).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import okio.BufferedSource;
import okio.Okio;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import org.json.JSONObject;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** Reads the document once from the server; a missing document gives a snapshot that does not exist. */
    public Task<DocumentSnapshot> get() {
        TaskCompletionSource<DocumentSnapshot> source = new TaskCompletionSource<>();
        String url = firestore.documentsUrl() + path;
        // Each call makes one HTTP GET with no auth header and no local cache; Firestore's get()
        // can fall back to cached data when offline.
        FirebaseFirestore.IO.execute(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(10_000);
                conn.setReadTimeout(10_000);
                int code = conn.getResponseCode();
                if (code == HttpURLConnection.HTTP_NOT_FOUND) {
                    source.setResult(new DocumentSnapshot(getId(), null));
                } else if (code / 100 != 2) {
                    source.setException(new FirebaseFirestoreException("HTTP " + code + " reading " + path, null));
                } else {
                    JSONObject doc = new JSONObject(read(conn.getInputStream()));
                    source.setResult(new DocumentSnapshot(getId(), doc.optJSONObject("fields")));
                }
                conn.disconnect();
            } catch (Exception e) {
                source.setException(new FirebaseFirestoreException("Failed to get document " + path, e));
            }
        });
        return source.getTask();
    }

    private static String read(InputStream in) throws java.io.IOException {
        try (BufferedSource s = Okio.buffer(Okio.source(in))) {
            return s.readUtf8();
        }
    }
}
