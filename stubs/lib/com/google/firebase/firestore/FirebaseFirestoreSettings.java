// Stand-in for com.google.firebase.firestore.FirebaseFirestoreSettings (firebase-firestore is not served here).
package com.google.firebase.firestore;

/** Where documents are read from, and whether a local cache is kept (this stand-in keeps none). */
public final class FirebaseFirestoreSettings {
    public static final String DEFAULT_HOST = "firestore.googleapis.com";

    private final String host;
    private final boolean sslEnabled;
    private final boolean persistenceEnabled;

    private FirebaseFirestoreSettings(Builder b) {
        host = b.host;
        sslEnabled = b.sslEnabled;
        persistenceEnabled = b.persistenceEnabled;
    }

    public String getHost() { return host; }

    public boolean isSslEnabled() { return sslEnabled; }

    public boolean isPersistenceEnabled() { return persistenceEnabled; }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FirebaseFirestoreSettings)) return false;
        FirebaseFirestoreSettings other = (FirebaseFirestoreSettings) o;
        return host.equals(other.host) && sslEnabled == other.sslEnabled && persistenceEnabled == other.persistenceEnabled;
    }

    @Override
    public int hashCode() { return java.util.Objects.hash(host, sslEnabled, persistenceEnabled); }

    public static final class Builder {
        private String host = DEFAULT_HOST;
        private boolean sslEnabled = true;
        private boolean persistenceEnabled = true;

        public Builder() {}

        public Builder(FirebaseFirestoreSettings settings) {
            host = settings.host;
            sslEnabled = settings.sslEnabled;
            persistenceEnabled = settings.persistenceEnabled;
        }

        public String getHost() { return host; }

        /**
         * A null host is stored as given, unlike the library, which rejects it with a
         * NullPointerException; equals then fails on that host.
         */
        public Builder setHost(String host) { this.host = host; return this; }

        public boolean isSslEnabled() { return sslEnabled; }

        public Builder setSslEnabled(boolean enabled) { this.sslEnabled = enabled; return this; }

        public boolean isPersistenceEnabled() { return persistenceEnabled; }

        public Builder setPersistenceEnabled(boolean enabled) { this.persistenceEnabled = enabled; return this; }

        public FirebaseFirestoreSettings build() { return new FirebaseFirestoreSettings(this); }
    }
}
