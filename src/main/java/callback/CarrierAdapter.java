package callback;

/**
 * The partner app's listener for one SDK session (LorsaTraSdk.startSession). Every call is
 * delivered on the main thread.
 */
public interface CarrierAdapter {
    void onCompleted();

    void onStatus(String status);

    void onEvent(String event);

    void onInfo(String message);

    void onError(int errorCode);

    void onOpened();

    void onLogout();
}
