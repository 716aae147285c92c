package app.measurement;

import android.adservices.measurement.DeletionRequest;

/**
 * Factory for creating DeletionRequest builders.
 */
public abstract class DeletionRequestFactory {

    /**
     * Returns a new deletion request builder.
     */
    public static DeletionRequest.Builder newBuilder() {
        // Every call returns a new builder; callers never share builder state.
        return new DeletionRequest.Builder();
    }
}
