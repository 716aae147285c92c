package api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * The unsigned JSON POST of /api/auth/v2/link-client: it runs before any client credentials exist;
 * the body carries the partner id and key (DeviceInfo.buildPayload).
 */
public class LinkClientRequest extends JsonObjectRequest {

    public LinkClientRequest(String url, JSONObject body, Response.Listener listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, body, listener, errorListener);
        setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(ApiRequest.TIMEOUT_SECONDS), 0, 1.0F));
    }
}
