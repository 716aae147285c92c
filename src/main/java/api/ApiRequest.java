package api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.payment2.BasicAuthHeader;
import lorsatra.LorsaTraSdk;

/**
 * A JSON POST to the wallet server, signed in with the client credentials that link-client stored
 * (HTTP Basic client_id:client_security) and the client token.
 */
public class ApiRequest extends JsonObjectRequest {
    public static final int TIMEOUT_SECONDS = 30;

    public ApiRequest(String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, body, listener, errorListener);
        setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(TIMEOUT_SECONDS), 0, 1.0F));
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Authorization", "Basic " + BasicAuthHeader.getBasicAuthValue().trim());
        headers.put("Client-Token", LorsaTraSdk.getPrefs().getString("PREFS_CLIENT_TOKEN"));
        return headers;
    }
}
