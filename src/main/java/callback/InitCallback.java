package callback;

/**
 * Result of LorsaTraSdk.initialize: ready, or an error code (4201 no context, 4301 no partner user
 * id, 4302 no partner key).
 */
public interface InitCallback {
    void onReady();

    void onError(int errorCode);
}
