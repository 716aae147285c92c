/*
 * Lets a host app sign a partner user in and open the SDK's screens. The host calls initialize to
 * create or replace the singleton, then startSession with a context and the user's uid and login
 * token. With both present, the device is linked first. The returned client keys are saved to
 * encrypted preferences, and then the login request is sent. Its reply leads to SMS verification,
 * to the main screen, or to a numeric error code. Outcomes reach the host's CarrierAdapter through
 * notify methods that post to a TaskExecutor. Nearly all state sits in static fields or the
 * singleton, so every static accessor needs initialize to have run.
 */
package lorsatra;

import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import api.ApiRequest;
import api.LinkClientRequest;
import api.TaskExecutor;
import api.TlsSocketFactory;

import model.FurtherActions;

import theme.ThemeManager;

import barcode.BarcodeResult;

import app.payment2.PreferenceStore;
import app.payment2.EncryptedPreferences;
import app.payment2.DeviceInfo;

import app.payment3.PaymentProfile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

import tw.com.quavazo.android.pipayuniversalsdk.activities.HomeActivity;
import tw.com.quavazo.android.pipayuniversalsdk.activities.LinkMobileNumberActivity;
import tw.com.quavazo.android.pipayuniversalsdk.activities.ProgressActivity;
import tw.com.quavazo.android.pipayuniversalsdk.activities.SmsVerifyActivity;

import callback.CarrierAdapter;
import callback.InitCallback;

public class LorsaTraSdk {
    /**
     * The context passed to initialize. It backs the Volley queues, preferences and network
     * checks, and it is the fallback for starting screens once the weak activity reference is
     * cleared.
     */
    private Context context;
    /**
     * Set only by startSession and null until then, so every notify method silently does nothing
     * before a session starts.
     */
    private CarrierAdapter callback;
    private PaymentProfile eventListener;
    private String partnerUserId;
    private String partnerKey;
    private String uid;
    private String loginToken;
    private FurtherActions furtherActions;
    private BarcodeResult bridge;
    /**
     * Set by startSession. It is held weakly so the SDK does not keep the caller's screen alive.
     * login and openActivity call get() on it without a null check, so startSession must run
     * before either of them.
     */
    private static WeakReference activityRef;
    private RequestQueue requestQueue;
    private RequestQueue secondaryRequestQueue;
    private ConnectivityManager connectivityManager;
    private NetworkInfo networkInfo;
    /**
     * Milliseconds from SystemClock.elapsedRealtime. It is 0 until isIntervalElapsed first returns
     * true.
     */
    private static long lastActionTime; //最後操作時間
    public static String TAG = "LorsaTraUniversalSDK";
    /**
     * The singleton that all static accessors dereference. It is null until initialize succeeds.
     */
    private static LorsaTraSdk instance;

    /**
     * Public and mutable. The URL builders map it by ordinal, so its value picks the hosts unless
     * useDevServer or the wallet.host property takes precedence.
     */
    public static LorsaTraSdk.Environment2 environment = Environment2.PRODUCTION;
    /**
     * When true, it overrides environment in buildWebUrl, buildApiUrl and getEnvironmentName.
     */
    private static boolean useDevServer = false;
    private static boolean loggedIn = false;
    /**
     * Sent as the FUNCTION_MODE extra on started screens, and used to choose between
     * ProgressActivity and HomeActivity. initialize, finishAllActivities and logout reset it to
     * empty.
     */
    private static String functionMode = "";
    private static boolean paymentActive = false;
    /**
     * Added as the PAYMENT_URL extra when non-empty, and cleared at the end of openActivity.
     */
    private static String paymentUrl = "";
    /**
     * Every notify method, logout and openMainScreen run their work through this executor, not on
     * the calling thread.
     */
    private TaskExecutor executor = new TaskExecutor();

    private LorsaTraSdk(Context context, String partnerUserId, String partnerKey) {
        this.context = context;
        this.partnerUserId = partnerUserId;
        this.partnerKey = partnerKey;
    }

    /**
     * Validates arguments in order and reports the first failure: 4201 for no context, 4301 for an
     * empty user id, 4302 for an empty key. On success it always calls onReady.
     */
    public static void initialize(Context context, String partnerUserId, String partnerKey, InitCallback initCallback) {
        functionMode = "";

        if (context == null) {
            initCallback.onError(4201);
        } else if (TextUtils.isEmpty(partnerUserId)) {
            initCallback.onError(4301);
        } else if (TextUtils.isEmpty(partnerKey)) {
            initCallback.onError(4302);
        } else {
            // The instance == null test runs first, so the getters are never called on a missing
            // instance. If the same credentials are passed again, the old instance is kept along
            // with its original context.
            if (instance == null || !partnerUserId.equals(getPartnerUserId()) || !partnerKey.equals(getPartnerKey())) {
                instance = new LorsaTraSdk(context, partnerUserId, partnerKey);
            }

            initCallback.onReady();
        }
    }

    /**
     * First step of a session. It posts the payload from DeviceInfo.buildPayload to the
     * link-client endpoint and, only on a "success" status, goes on to login.
     */
    private static void requestLinkClient() {
        try {
            JSONObject jsonObject = DeviceInfo.buildPayload("");
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        String status = response.getString("status");
                        if ("success".equals(status)) {
                            JSONObject data = new JSONObject(response.getString("response"));
                            EncryptedPreferences prefs = LorsaTraSdk.getPrefs();
                            String clientId = data.getString("client_id");
                            // These four keys are required. A missing one makes getString throw,
                            // which is reported as 4305 before anything is committed.
                            prefs.putString("PREFS_CLIENT_ID", clientId);
                            String clientSecurity = data.getString("client_security");
                            prefs.putString("PREFS_CLIENT_SECURITY", clientSecurity);
                            String clientSecretKey = data.getString("client_secret_key");
                            prefs.putString("PREFS_CLIENT_SECRET_KEY", clientSecretKey);
                            String clientToken = data.getString("client_token");
                            prefs.putString("PREFS_CLIENT_TOKEN", clientToken);
                            // chk is optional and is stored only when the server sends it.
                            if (data.has("chk")) {
                                String chk = data.getString("chk");
                                prefs.putString("PREFS_CLIENT_CHK", chk);
                            }

                            // The client keys are committed before login is called, so they are
                            // persisted by the time the login request is built.
                            prefs.commit();
                            LorsaTraSdk.login();
                        } else {
                            LorsaTraSdk.notifyError(4305);
                            LorsaTraSdk.showError("登入失敗", response);
                        }
                    } catch (ParseException parseException) {
                        LorsaTraSdk.logException(parseException);
                        LorsaTraSdk.notifyError(4102);
                        LorsaTraSdk.showError(parseException.toString(), null);
                    } catch (Exception exception) {
                        LorsaTraSdk.logException(exception);
                        LorsaTraSdk.notifyError(4305);
                        LorsaTraSdk.showError(exception.toString(), null);
                    }

                }
            };
            // Transport failures are mapped by mapErrorCode. Unlike login's error listener, this
            // one shows no error toast.
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LorsaTraSdk.logMessage("error = " + error.getMessage());
                    LorsaTraSdk.notifyError(LorsaTraSdk.getInstance().mapErrorCode(error));
                }
            };
            LinkClientRequest request = new LinkClientRequest(buildApiUrl("/api/auth/v2/link-client"), jsonObject, listener, errorListener);
            LorsaTraSdk.getInstance().enqueue(request);
        } catch (Exception exception) {
            logException(exception);
            notifyError(4305);
            showError(exception.toString(), null);
        }

    }

    /**
     * Second step of a session. It sends the partner credentials together with the uid and token
     * stored by startSession. The reply's body arrives as a JSON string under "response" and is
     * parsed a second time here.
     */
    private static void login() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("partner_user_id", getPartnerUserId());
            jsonObject.put("partner_key", getPartnerKey());
            jsonObject.put("uid", getUid());
            jsonObject.put("login_token", getLoginToken());
            Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        JSONObject data = new JSONObject(response.getString("response"));
                        String result = data.getString("result");
                        if ("success".equals(result)) {
                            String userId = data.getString("user_id");
                            String nickName = data.getString("masked_nick_name");
                            String masked_phone = data.getString("masked_phone");
                            // Read before anything is stored. If user_status is missing, getString
                            // throws and the catch reports 4305 with no preferences written.
                            String tempStatus = data.getString("user_status");
                            EncryptedPreferences prefs = LorsaTraSdk.getPrefs();
                            prefs.putString("PREFS_USER_ID", userId);
                            prefs.putString("PREFS_MASKED_NICK_NAME", nickName);
                            prefs.putString("PREFS_MASKED_PHONE", masked_phone);
                            prefs.commit();
                            // Set before the device check, so isLoggedIn is already true while SMS
                            // verification is still pending.
                            loggedIn = true;

                            if (data.has("partner_setting")){
                                JSONObject object = data.getJSONObject("partner_setting");
                                ThemeManager themeManager = ThemeManager.getInstance();
                                themeManager.setPartnerSetting(object);
                            }

                            if (data.has("further_actions")) {
                                FurtherActions furtherActions = new FurtherActions(data);
                                LorsaTraSdk.setFurtherActions(furtherActions);
                            }

                            // A login from another device has to be confirmed by SMS first
                            if (data.has("is_same_device") && !data.getBoolean("is_same_device") & data.has("user_action_id")) {
                                String userActionId = data.getString("user_action_id");
                                if (activityRef.get() != null) {
                                    LorsaTraSdk.launchSmsVerify((Context) activityRef.get(), userActionId);
                                } else if (LorsaTraSdk.getContext() != null) {
                                    LorsaTraSdk.launchSmsVerify(LorsaTraSdk.getContext(), userActionId);
                                }
                            } else if (tempStatus.equals("1")) {
                                LorsaTraSdk.openMainScreen();
                            }
                        } else {
                            // Maps server codes to SDK codes, for example "40003" becomes 4303.
                            // Any other code becomes 4305. A reply with no err_code sends no error
                            // callback and only calls showError.
                            if (data.has("err_code")) {
                                String errCode = data.getString("err_code");
                                if (errCode.equals("40001")) {
                                    LorsaTraSdk.notifyError(4301);
                                } else if (errCode.equals("40002")) {
                                    LorsaTraSdk.notifyError(4302);
                                } else if (errCode.equals("40003")) {
                                    LorsaTraSdk.notifyError(4303);
                                } else if (errCode.equals("40004")) {
                                    LorsaTraSdk.notifyError(4304);
                                } else {
                                    LorsaTraSdk.notifyError(4305);
                                }
                            }

                            // data is non-null here, so showError takes its text from the server's
                            // fields and never uses the default string.
                            LorsaTraSdk.showError("登入失敗", data);
                        }
                    } catch (Exception exception) {
                        LorsaTraSdk.notifyError(4305);
                        exception.printStackTrace();
                        LorsaTraSdk.showError(exception.toString(), null);
                    }

                }
            };
            // Same code mapping as the link-client error listener, but this one also passes the
            // Volley error text to showError.
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    LorsaTraSdk.logMessage("error = " + error.getMessage());
                    LorsaTraSdk.notifyError(LorsaTraSdk.getInstance().mapErrorCode(error));
                    LorsaTraSdk.showError(error.toString(), null);
                }
            };
            ApiRequest request = new ApiRequest(buildApiUrl("/api/auth/v2/login"), jsonObject, listener, errorListener);
            LorsaTraSdk.getInstance().enqueue(request);
        } catch (Exception exception) {
            logException(exception);
            notifyError(4305);
            showError(exception.toString(), null);
        }

    }

    /**
     * Needs initialize first; if it has not run, the error is 4201. The weak activity reference is
     * stored before the credential checks, so it is set even when those checks fail.
     */
    public static void startSession(Context context, String uid, String loginToken, CarrierAdapter callback) {
        if (instance == null) {
            callback.onError(4201);
        } else if (context == null) {
            callback.onError(4202);
        } else {
            activityRef = new WeakReference(context);
            if (TextUtils.isEmpty(getPartnerUserId())) {
                callback.onError(4301);
            } else if (TextUtils.isEmpty(getPartnerKey())) {
                callback.onError(4302);
            } else {
                instance.callback = callback;
                // The uid and token decide the path. Both empty opens phone-number linking. Only
                // uid empty gives 4304, only token empty gives 4303, and both present starts the
                // link-client and login chain.
                if (TextUtils.isEmpty(uid) && TextUtils.isEmpty(loginToken)) {
                    context.startActivity(new Intent(context, LinkMobileNumberActivity.class));
                    // This calls onOpened directly on the calling thread, not through the
                    // executor.
                    instance.callback.onOpened();
                } else if (TextUtils.isEmpty(uid)) {
                    callback.onError(4304);
                } else if (TextUtils.isEmpty(loginToken)) {
                    callback.onError(4303);
                } else {
                    instance.uid = uid;
                    instance.loginToken = loginToken;
                    requestLinkClient();
                }

            }
        }
    }

    /**
     * True only when functionMode is exactly "ORDER_QUERY" and ThemeManager reports not enabled.
     * Any other mode is never blocked.
     */
    private static boolean shouldBlockPayment() {
        ThemeManager manager = ThemeManager.getInstance();
        boolean enabled = manager.isEnabled();
        boolean b = functionMode.equals("ORDER_QUERY") && !enabled;
        return b;
    }

    public static void disableSoftKeyboard(Activity activity, EditText editText) {
        // 3 is WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN.
        activity.getWindow().setSoftInputMode(3);
        try {
            Class<EditText> cls = EditText.class;
            // The method is looked up by reflection. Any failure is only printed, and in that case
            // the field may still raise the keyboard when it gains focus.
            Method setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus", new Class[]{Boolean.TYPE});
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, new Object[]{Boolean.FALSE});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the given screen from the live activity if there is one, otherwise from the stored
     * context. The intent carries FUNCTION_MODE and PAYMENT_URL only when they are non-empty, and
     * onOpened is called directly after starting.
     */
    private static void openActivity(Class<?> cls) {
        if (activityRef.get() != null) {
            Intent intent = new Intent((Context) activityRef.get(), cls);
            if (!functionMode.isEmpty()) {
                intent.putExtra("FUNCTION_MODE", functionMode);
            }
            if (paymentUrl != null && !paymentUrl.isEmpty()) {
                intent.putExtra("PAYMENT_URL", paymentUrl);
            }

            // This check is made in the activity branch. Its early return skips the paymentUrl
            // reset below, so the URL is kept for the next call.
            if (shouldBlockPayment()) {
                logWarning("openActivity: 不能使用直接使用 URL 付款(payByPi)");
                return;
            } else {
                ((Context) activityRef.get()).startActivity(intent);
                instance.callback.onOpened();
            }
        } else if (LorsaTraSdk.getContext() != null) {
            Intent intent = new Intent(LorsaTraSdk.getContext(), cls);
            if (!functionMode.isEmpty()) {
                intent.putExtra("FUNCTION_MODE", functionMode);
            }

            if (paymentUrl != null && !paymentUrl.isEmpty()) {
                intent.putExtra("PAYMENT_URL", paymentUrl);
            }

            // Starting from the stored context rather than an activity.
            LorsaTraSdk.getContext().startActivity(intent);
            instance.callback.onOpened();
        } else {
            // Reached only when the weak reference is cleared and the stored context is null.
            instance.callback.onError(4302);
        }

        // Reached by every path except the blocked one, so a payment URL is used at most once.
        paymentUrl = "";
    }

    /**
     * Unlike openActivity, this always puts FUNCTION_MODE, even when it is empty.
     */
    private static void launchSmsVerify(Context context, String userActionId) {
        Intent intent = new Intent(context, SmsVerifyActivity.class);
        intent.putExtra("FROM", "FLOW_APP_DEVICE");
        intent.putExtra("FUNCTION_MODE", functionMode);
        intent.putExtra("USER_ACTION_ID", userActionId);
        context.startActivity(intent);
    }

    /**
     * Resets the mode, then sends the finish broadcast through LocalBroadcastManager; screens that listen for
     * this action close themselves.
     */
    public static void finishAllActivities(Context context) {
        functionMode = "";
        Intent intent = new Intent();
        intent.setAction("RECEIVER_ACTION_FINISH_ALL_ACTIVITY");
        androidx.localbroadcastmanager.content.LocalBroadcastManager mLocalBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(context);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Must be set before openMainScreen runs, because a non-empty mode sends the user to
     * ProgressActivity instead of HomeActivity.
     */
    public static void setFunctionMode(String mode) {
        functionMode = mode;
    }

    /**
     * The mode and login flag are reset at once. onLogout and the preference wipe happen only when
     * a callback exists, and then on the executor.
     */
    public static void logout() {
        functionMode = "";
        loggedIn = false;
        if (instance.callback != null) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (LorsaTraSdk.instance.callback != null) {
                        LorsaTraSdk.instance.callback.onLogout();
                        PreferenceStore storage = LorsaTraSdk.getInstance().createStorage();
                        String points = "";
                        ThemeManager themeManager = ThemeManager.getInstance();
                        // The points are read before clearPrefs, since that call wipes both
                        // preference files and ThemeManager. If hasPoints is true but nothing is
                        // stored, the default "0" is still non-empty and gets written back.
                        if (themeManager.hasPoints()) {
                            points = storage.getString("PREFS_POINTS", "0");
                        }

                        LorsaTraSdk.getInstance().clearPrefs();
                        // Keep the stored points across the logout
                        if (!points.isEmpty()) {
                            // This runs after ThemeManager.clear(), so the points state is put
                            // back on the cleared manager.
                            ThemeManager.getInstance().setPoints("1");
                            storage.putString("PREFS_POINTS", points);
                        }

                    }
                }
            };
            instance.executor.execute(task);
        }

    }

    public static void abort() {
        throw null;
    }

    /**
     * These static getters and setters all read or write the singleton, so each one needs
     * initialize to have succeeded.
     */
    public static String getPartnerUserId() {
        return instance.partnerUserId;
    }

    public static String getPartnerKey() {
        return instance.partnerKey;
    }

    public static String getLoginToken() {
        return instance.loginToken;
    }

    public static String getUid() {
        return instance.uid;
    }

    public static void setFurtherActions(FurtherActions furthers) {
        instance.furtherActions = furthers;
    }

    public static FurtherActions getFurtherActions() {
        return instance.furtherActions;
    }

    public static void setBridge(BarcodeResult result) {
        instance.bridge = result;
    }

    public static BarcodeResult getBridge() {
        return instance.bridge;
    }

    public static Context getContext() {
        return instance.context;
    }

    /**
     * Created lazily on first use, using the stored context and the TLS-configured stack from
     * createHttpStack.
     */
    public RequestQueue getRequestQueue() {
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(LorsaTraSdk.getContext(), this.createHttpStack());
        }

        return this.requestQueue;
    }

    /**
     * Each queue gets its own stack. For https URLs the connection is given TlsSocketFactory and
     * the hostname verifier. Both are set inside one try block, so if the factory throws, the
     * verifier is not set either and the connection is still returned.
     */
    private HurlStack createHttpStack() {
        return new HurlStack() {
            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                // A local wallet server (wallet.host) speaks plain http.
                if (!"https".equals(url.getProtocol())) return super.createConnection(url);
                HttpsURLConnection mHttpsURLConnection = (HttpsURLConnection) super.createConnection(url);

                try {
                    mHttpsURLConnection.setSSLSocketFactory(LorsaTraSdk.this.createSocketFactory());
                    mHttpsURLConnection.setHostnameVerifier(LorsaTraSdk.this.createHostnameVerifier());
                } catch (Exception exception) {
                    exception.printStackTrace();
                }

                return mHttpsURLConnection;
            }
        };
    }

    private SSLSocketFactory createSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
        return new TlsSocketFactory();
    }

    /**
     * Delegates to the platform default verifier, fetched on every verify call.
     */
    private HostnameVerifier createHostnameVerifier() {
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }

    /**
     * Checks are made in this order: NetworkError gives 4101, TimeoutError 4103, ServerError 4104,
     * and anything else 4000. Volley's NoConnectionError extends NetworkError, so it also yields
     * 4101.
     */
    private int mapErrorCode(VolleyError error) {
        if (error instanceof NetworkError) {
            return 4101;
        } else if (error instanceof TimeoutError) {
            return 4103;
        } else {
            return error instanceof ServerError ? 4104 : 4000;
        }
    }

    /**
     * Built the same way as the main queue but kept separate. enqueueRequest picks it when
     * asyncQueue is true.
     */
    public RequestQueue getSecondaryRequestQueue() {
        if (this.secondaryRequestQueue == null) {
            this.secondaryRequestQueue = Volley.newRequestQueue(LorsaTraSdk.getContext(), this.createHttpStack());
        }

        return this.secondaryRequestQueue;
    }

    /**
     * Each call constructs a new PreferenceStore.
     */
    public PreferenceStore createStorage() {
        return new PreferenceStore();
    }

    public EncryptedPreferences newPrefs() {
        return new EncryptedPreferences(this.context);
    }

    /**
     * getContext is static, so it reads the singleton's context. apply writes both files
     * asynchronously. Mode 0 is Context.MODE_PRIVATE.
     */
    public void clearPrefs() {
        this.getContext().getSharedPreferences("pi_sdk_setting", 0).edit().clear().apply();
        this.getContext().getSharedPreferences("pi_sdk_normal", 0).edit().clear().apply();
        ThemeManager.clear();
    }

    /**
     * The ConnectivityManager is cached, but the active network is queried fresh on each call. The
     * method is true only when that network exists, is available and is connected.
     */
    public boolean isNetworkAvailable() {
        if (this.connectivityManager == null) {
            this.connectivityManager = (ConnectivityManager) this.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        this.networkInfo = this.connectivityManager.getActiveNetworkInfo();

        return this.networkInfo != null && this.networkInfo.isAvailable() && this.networkInfo.isConnected();
    }

    public void enqueue(Request request) {
        enqueueRequest(request, false);
    }

    /**
     * Each request is tagged with TAG, whichever queue it goes to.
     */
    public void enqueueRequest(Request request, boolean asyncQueue) {
        request.setTag(TAG);
        if (asyncQueue) {
            this.getSecondaryRequestQueue().add(request);
        } else {
            this.getRequestQueue().add(request);
        }

    }

    public static void setEventListener(PaymentProfile eventListener) {
        instance.eventListener = eventListener;
    }

    public static PaymentProfile getEventListener() {
        return instance.eventListener;
    }

    /**
     * The callback is checked before posting and again when the task runs, so the code is
     * delivered on the executor and only to a callback present at that moment.
     */
    public static void notifyError(final int code) {
        if (instance.callback != null) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (LorsaTraSdk.instance.callback != null) {
                        LorsaTraSdk.instance.callback.onError(code);
                    }

                }
            };
            instance.executor.execute(task);
        }

    }

    /**
     * Same posting pattern as notifyError, delivering to onInfo.
     */
    public static void notifyInfo(final String message) {
        if (instance.callback != null) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (LorsaTraSdk.instance.callback != null) {
                        LorsaTraSdk.instance.callback.onInfo(message);
                    }

                }
            };
            instance.executor.execute(task);
        }

    }

    /**
     * Same posting pattern as notifyError, delivering to onCompleted.
     */
    public static void notifyCompleted() {
        if (instance.callback != null) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (LorsaTraSdk.instance.callback != null) {
                        LorsaTraSdk.instance.callback.onCompleted();
                    }

                }
            };
            instance.executor.execute(task);
        }

    }

    /**
     * Same posting pattern as notifyError, delivering to onStatus.
     */
    public static void notifyStatus(final String status) {
        if (instance.callback != null) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (LorsaTraSdk.instance.callback != null) {
                        LorsaTraSdk.instance.callback.onStatus(status);
                    }

                }
            };
            instance.executor.execute(task);
        }

    }

    /**
     * Same posting pattern as notifyError, delivering to onEvent.
     */
    public static void notifyEvent(final String event) {
        if (instance.callback != null) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (LorsaTraSdk.instance.callback != null) {
                        LorsaTraSdk.instance.callback.onEvent(event);
                    }

                }
            };
            instance.executor.execute(task);
        }

    }

    /**
     * A throttle in milliseconds. Take interval 1000 with the last action at 5000. A call at 5600
     * gives span 600 and returns false, leaving lastActionTime unchanged. A call at 6200 returns
     * true and resets lastActionTime to the clock read again.
     */
    public static boolean isIntervalElapsed(int interval) {
        long now = SystemClock.elapsedRealtime();
        long span = now - lastActionTime;
        if (span < (long) interval) {
            return false;
        } else {
            lastActionTime = SystemClock.elapsedRealtime();
            return true;
        }
    }

    /**
     * useDevServer wins. Otherwise PRODUCTION gives an empty string, and the other values give
     * their enum name, such as "STAGE".
     */
    public static String getEnvironmentName() {
        if (useDevServer) {
            return "真Dev";
        } else {
            return environment.equals(Environment2.PRODUCTION) ? "" : environment.toString();
        }
    }

    /**
     * Any failure, including a non-numeric stored value such as "abc", leaves the result at 0.
     */
    public Long getTimestamp() {
        Long timeStamp = Long.valueOf(0L);

        try {
            timeStamp = Long.parseLong(getPrefs().getStringOrDefault("PREFS_TIME_STAMP", "0"));
        } catch (Throwable ignored) {
        }

        return timeStamp;
    }

    /**
     * Looks only at environment and ignores useDevServer. This is what gates the error toasts in
     * showError.
     */
    public static boolean isDevEnvironment() {
        return environment.equals(Environment2.DEV);
    }

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Runs on the executor. If no user id is stored it reports 4304. login commits PREFS_USER_ID
     * before calling this.
     */
    public static void openMainScreen() {
        if (instance.callback != null) {
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    if (LorsaTraSdk.instance.callback != null) {
                        EncryptedPreferences store = LorsaTraSdk.getPrefs();
                        String userId = store.getStringOrDefault("PREFS_USER_ID", "");
                        if (TextUtils.isEmpty(userId)) {
                            LorsaTraSdk.notifyError(4304);
                        } else if (!LorsaTraSdk.functionMode.isEmpty()) {
                            LorsaTraSdk.openActivity(ProgressActivity.class);
                        } else {
                            LorsaTraSdk.openActivity(HomeActivity.class);
                        }
                    }

                }
            };
            instance.executor.execute(task);
        }

    }

    /**
     * Each call constructs a new EncryptedPreferences on the stored context.
     */
    public static EncryptedPreferences getPrefs() {
        return instance.newPrefs();
    }

    public static String buildWebUrl(String path) {
        // Runs and tests on this machine point the wallet hosts at a local server.
        if (System.getProperty("wallet.host") != null) return System.getProperty("wallet.host") + path;
        if (useDevServer) {
            return "https://ap-test.wallet.example" + path;
        } else {
            // Switches on the ordinal, where PRODUCTION is 0, DEV is 1 and STAGE is 2. Reordering
            // Environment2 would change which host each value gets.
            switch (environment.ordinal()) {
                case 1:
                    return "https://ap-test.wallet.example" + path;
                case 2:
                    return "https://stage.wallet.example" + path;
                default:
                    return "https://www.wallet.example" + path;
            }
        }
    }

    /**
     * The precedence is the same as buildWebUrl: first the wallet.host property, then
     * useDevServer, then environment. The property value is prefixed verbatim, so it must include
     * its scheme. With http, createHttpStack skips the TLS setup.
     */
    public static String buildApiUrl(String path) {
        if (System.getProperty("wallet.host") != null) return System.getProperty("wallet.host") + path;
        if (useDevServer) {
            return "https://dev.wallet.example" + path;
        } else {
            // With PRODUCTION, ordinal 0 falls to the default case and yields the production API
            // host followed by the path.
            switch (environment.ordinal()) {
                case 1:
                    return "https://ap-test.wallet.example" + path;
                case 2:
                    return "https://stage.wallet.example" + path;
                default:
                    return "https://sdk.wallet.example" + path;
            }
        }
    }

    public static LorsaTraSdk getInstance() {
        return instance;
    }

    public static void logVerbose(String message) {
    }

    public static void logWarning(String message) {
    }

    public static void logException(Exception e) {
        e.getMessage();
        e.toString();
        StackTraceElement[] traceElements = e.getStackTrace();

        for (StackTraceElement traceElement : traceElements) {
            String trace = traceElement.toString();
            if (trace.contains("pchome")) {
                traceElement.toString();
            }
        }

    }

    public static void logMessage(String message) {
    }

    /**
     * Picks the text by precedence: debug_message, then err_message, then the generic text plus
     * err_code, then the generic text alone. defaultError is used only when data is null and
     * defaultError is non-empty.
     */
    public static void showError(String defaultError, JSONObject data) {
        String errMsg = "";

        try {
            if (data != null) {
                if (data.has("debug_message")) {
                    errMsg = data.getString("debug_message");
                } else if (data.has("err_message")) {
                    errMsg = data.getString("err_message");
                } else if (data.has("err_code")) {
                    errMsg = "資料處理發生錯誤，請重新操作。錯誤碼:\n" + data.getString("err_code");
                } else {
                    errMsg = "資料處理發生錯誤，請重新操作。";
                }
            } else if (!TextUtils.isEmpty(defaultError)) {
                errMsg = defaultError;
            } else {
                errMsg = "資料處理發生錯誤，請重新操作。";
            }
        } catch (Exception e) {
            e.printStackTrace();
            errMsg = "資料處理發生錯誤，請重新操作。";
        }

        // The message is shown only in DEV. In every other environment nothing visible happens.
        if (isDevEnvironment()) {
            Toast.makeText(getContext(), errMsg, Toast.LENGTH_SHORT).show();
        }

    }

    public static boolean isActive() {
        return paymentActive;
    }

    /**
     * The declaration order fixes the ordinals that the URL switches rely on.
     */
    public static enum Environment2 {
        PRODUCTION, DEV, STAGE;

        private Environment2() {
        }
    }
}
