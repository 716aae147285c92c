/*
 * Hosts a WebView for one web step of the SDK flow, set up by intent extras: a URL, an optional
 * JSON parameter set that turns the load into a form POST, a toolbar title and style, an optional
 * bottom captcha button, and an expected URL fragment. Page callbacks switch between the loading,
 * error and content views and check each finished URL against known result patterns that set an
 * activity result and finish. Link navigation is intercepted, so some URLs close the screen, one
 * returns a scan URL and the rest load in place. The bottom button requests a device captcha,
 * opens SMS verification for a result and, on success, opens LinkNameActivity.
 */
package tw.com.quavazo.android.pipayuniversalsdk.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONObject;

import app.payment2.ErrorCodes;
import payment.ui.ButtonDialog;
import payment.ui.MessageDialog;
import payment.ui.SimpleAlertBuilder;
import api.ApiRequest;
import lorsatra.LayoutIds;
import lorsatra.LorsaTraSdk;
import lorsatra.StringIds;
import lorsatra.ViewIds;
import theme.ThemeManager;

public class WebViewActivity extends BaseActivity {

    private WebView webView = null;

    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private LinearLayout bottomLayout;
    private TextView retryView;

    private Button sendCaptchaButton;

    private String firstEightNum;
    /**
     * A JSON object string; when it is present the page is loaded by POST and the back key asks
     * for exit confirmation.
     */
    private String parameters;
    private String connectUrl;
    private String mobileNumber;
    /**
     * Filled from the err_code query value of a failed card result and returned in the cancel
     * result; it keeps its previous value, initially empty, when decoding fails.
     */
    private String errorCode = "";
    private String title;
    /**
     * Any finished URL that contains this fragment ends the screen with RESULT_OK.
     */
    private String expectedNeedle;
    private ToolbarStyle toolbarStyle;

    private boolean showBottomButton;
    /**
     * Set by the error callbacks, cleared in onPageStarted and read in onPageFinished, which
     * relies on the WebView calling them in start, error, finish order.
     */
    private boolean pageLoadFailed = false;

    /**
     * At most one message dialog: showMessageDialog dismisses the previous one before creating a
     * new one.
     */
    private MessageDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate inflates this screen's layout into the base shell, so the findViewById
        // calls below can resolve.
        super.onCreate(savedInstanceState);

        connectUrl = getIntent().getStringExtra("CONNET_URL");
        LorsaTraSdk.logVerbose("url: " + connectUrl);
        mobileNumber = getIntent().getStringExtra("MOBILE_NUMBER");
        title = getIntent().getStringExtra("WEBVIEW_TITLE");
        toolbarStyle = (ToolbarStyle) getIntent().getSerializableExtra("TOOLBAR_STYLE");
        showBottomButton = getIntent().getBooleanExtra("SHOW_BOTTOM_BUTTON", false);
        parameters = getIntent().getStringExtra("PARAMETERS");
        firstEightNum = getIntent().getStringExtra("FIRST8NUM");
        expectedNeedle = getIntent().getStringExtra("EXPECTED_NEEDLE");

        webView = (WebView) findViewById(ViewIds.webView);
        errorLayout = (LinearLayout) findViewById(ViewIds.errorLayout);
        loadingLayout = (LinearLayout) findViewById(ViewIds.loadingLayout);

        bottomLayout = (LinearLayout) findViewById(ViewIds.bottomLayout);
        sendCaptchaButton = findViewById(ViewIds.sendCaptchaButton);

        // Posted so that the background is built from the button's measured height rather than 0.
        sendCaptchaButton.post(new Runnable() {
            @Override
            public void run() {
                sendCaptchaButton.setBackground(ThemeManager.createButtonBackground(context, sendCaptchaButton.getHeight()));
                sendCaptchaButton.setTextColor(ThemeManager.getInstance().getButtonTextColor());
            }
        });

        configureWebSettings();

        // Only the white style changes the toolbar; null or any other style keeps the theme
        // colours.
        if (toolbarStyle != null) {
            if (toolbarStyle == ToolbarStyle.WhiteToolBarView) {
                applyWhiteToolbar();
            }
        }

        if (title != null) {
            // The empty colour string keeps the title colour set by the theme.
            setToolbarTitle(title, "");
        }

        if (showBottomButton) {
            bottomLayout.setVisibility(View.VISIBLE);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // A failed load shows the error view, whose retry text reloads the page; returning
                // here skips every URL result check.
                if (pageLoadFailed) {
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);

                    retryView = findViewById(ViewIds.retryText);

                    retryView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            view.reload();
                        }
                    });
                    return;
                }

                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);

                // finish() does not stop this method, so the checks below still run on the same
                // URL after a match here.
                if (expectedNeedle != null) {
                    if (url.contains(expectedNeedle)) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }

                // A card-add result URL: "success" shows the decoded message, or a default text if
                // it is missing or empty, in a dialog with its buttons hidden; any other result
                // returns RESULT_CANCELED with err_code.
                if (url.contains("/credit-cards/get-result")) {
                    Uri uri = Uri.parse(url);
                    String result = uri.getQueryParameter("result");
                    LorsaTraSdk.logVerbose("result=" + result);
                    String msg = null;

                    if (result.equals("success")) {
                        try {
                            msg = URLDecoder.decode(uri.getQueryParameter("message"), "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (msg == null || msg.equals("")) {
                            msg = "新增信用卡成功";
                        }

                        showMessageDialog("", msg, true, new ButtonDialog.DialogCallback() {
                            @Override
                            public void onPrimary() {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }

                            @Override
                            public void onSecondary() {

                            }
                        });
                    } else {
                        try {
                            msg = URLDecoder.decode(uri.getQueryParameter("err_message"), "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            errorCode = URLDecoder.decode(uri.getQueryParameter("err_code"), "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (msg == null || msg.equals("")) {
                            msg = "新增信用卡失敗";
                        }

                        showMessageDialog("", msg, true, new ButtonDialog.DialogCallback() {
                            @Override
                            public void onPrimary() {
                                Intent data = new Intent();
                                data.putExtra("err_code", errorCode);
                                setResult(Activity.RESULT_CANCELED, data);
                                finish();
                            }

                            @Override
                            public void onSecondary() {

                            }
                        });
                    }
                }

                // A partner QR-code order result returns its txn and result query values as
                // RESULT_OK extras; a parse failure is only logged, and the screen stays open.
                if (url.contains("pay.example/partner_qrcode/v1/order/result")) {
                    try {
                        Uri uri = Uri.parse(url);
                        String txn = uri.getQueryParameter("txn");
                        String resultCode = uri.getQueryParameter("result");

                        Intent data = new Intent();
                        data.putExtra("THREE_D_VERIFICATION_RESULT", resultCode);
                        data.putExtra("THREE_D_VERIFICATION_TXN", txn);
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Cleared at every start, so a retry that succeeds shows the content again instead
                // of the old error.
                pageLoadFailed = false;
                loadingLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                pageLoadFailed = true;
            }

            // The default handler cancels the load; the flag then makes onPageFinished show the
            // error view.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                pageLoadFailed = true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.contains("app://")) {
                    if (url.contains("pay.example/app/download?type=close_webview")) {
                        finish();
                    } else if (url.contains("pay.example/app/download") && url.contains("type=partner_qrcode") && url.contains("qrcode_url")) {
                        Intent data = new Intent();
                        data.putExtra("TRANSACTION_TYPE", "universal");
                        data.putExtra("SCAN_URL", url);
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        view.loadUrl(url);
                    }
                }

                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Defers to the default alert handling.
                return super.onJsAlert(view, url, message, result);
            }
        });

        // Builds a form body from the JSON keys in names() order, URL-encoding each value. A
        // "data" key whose value is D is also added Base64-decoded and not URL-encoded, so it
        // yields "data=d&data=D". An empty object makes names() null; the exception is caught, and
        // no page is requested.
        if (parameters != null) {
            try {
                JSONObject jsonParameters = new JSONObject(parameters);
                StringBuilder params = new StringBuilder();

                for (int i = 0; i < jsonParameters.names().length(); i++) {
                    // the "data" field is also posted Base64-decoded
                    if (jsonParameters.names().getString(i).equals("data")) {
                        byte[] nameBytes = Base64.decode(jsonParameters.get(jsonParameters.names().getString(i)).toString(), Base64.DEFAULT);
                        String nameBase64 = new String(nameBytes, "UTF-8");

                        if (params.length() == 0) {
                            params.append("data=" + nameBase64);
                        } else {
                            params.append("&data=" + nameBase64);
                        }
                    }

                    if (params.length() == 0) {
                        String tempValue = jsonParameters.get(jsonParameters.names().getString(i)).toString();
                        String encodeValue = URLEncoder.encode(tempValue, "UTF-8");
                        params.append(jsonParameters.names().getString(i) + "=" + encodeValue);
                    } else {
                        String tempValue = jsonParameters.get(jsonParameters.names().getString(i)).toString();
                        String encodeValue = URLEncoder.encode(tempValue, "UTF-8");
                        params.append("&" + jsonParameters.names().getString(i) + "=" + encodeValue);
                    }
                }

                // The body goes out in the platform default charset; the values were already UTF-8
                // URL-encoded, but the decoded "data" text was not.
                webView.postUrl(connectUrl, params.toString().getBytes());

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            webView.loadUrl(connectUrl);
        }

        sendCaptchaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgressDialog();
                requestCaptcha();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityWebView;
    }

    @Override
    protected boolean shouldConfirmClose() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Swaps in a plain client before destroying the WebView, so the callbacks above, which
        // finish the activity and change its views, no longer run.
        webView.setWebViewClient(new WebViewClient());
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public void onBackPressed() {
        // With POST parameters the back key only asks for confirmation; otherwise it steps back
        // through the WebView history before leaving the screen.
        if (parameters != null) {
            showExitConfirm();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
                setResult(Activity.RESULT_OK);
            }
        }
    }

    /**
     * Enables JavaScript and DOM storage, turns off zoom and hides its controls, and appends a
     * client marker to the default user agent.
     */
    private void configureWebSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " SampleClient");
    }

    /**
     * Dismisses any current dialog first; the button texts are set even when hidesButton hides the
     * buttons.
     */
    private void showMessageDialog(String title, String message, boolean hidesButton, ButtonDialog.DialogCallback dialogCallback) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        dialog = new MessageDialog(this, message, title);

        if (hidesButton) {
            dialog.hideButtons();
        }

        dialog.setSecondaryText("取消");
        dialog.setPrimaryText("確定");
        dialog.setCallback(dialogCallback);
        dialog.show();
    }

    /**
     * Shown by the back key when the page was posted; the primary button leaves the screen, and
     * the secondary button keeps the page open.
     */
    private void showExitConfirm() {
        showMessageDialog("", "驗證未完成，是否離開驗證？", false, new ButtonDialog.DialogCallback() {
            @Override
            public void onPrimary() {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }

                finish();
                setResult(Activity.RESULT_OK);
            }

            @Override
            public void onSecondary() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 81: request code of the SMS verification screen
        if (requestCode == 81 && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, LinkNameActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("MOBILE_NUMBER", mobileNumber);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Posts the mobile number to the device-captcha endpoint. Both a failure while building the
     * request and a network error close the progress dialog and show the general error.
     */
    private void requestCaptcha() {
        try {
            JSONObject body = new JSONObject();
            body.put("phone", mobileNumber);

            ApiRequest request = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/auth/v2/send-device-captcha"), body, captchaListener, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissProgressDialog();
                    LorsaTraSdk.logMessage(error.toString());
                    SimpleAlertBuilder alertBuilder = new SimpleAlertBuilder(WebViewActivity.this, StringIds.errorGeneral);
                    alertBuilder.show();
                }
            });

            LorsaTraSdk.getInstance().enqueue(request);
        } catch (Exception e) {
            dismissProgressDialog();
            LorsaTraSdk.logException(e);
            SimpleAlertBuilder alertBuilder = new SimpleAlertBuilder(this, StringIds.errorGeneral);
            alertBuilder.show();
        }
    }

    /**
     * The response is cast to JSONObject, and its "response" field holds a JSON string that is
     * parsed again. On success SMS verification starts with request code 81; an err_code shows its
     * mapped message; a result with neither only closes the progress dialog.
     */
    private Response.Listener captchaListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            handleResponse((JSONObject) response);
        }

        public void handleResponse(JSONObject bodyData) {
            try {
                dismissProgressDialog();

                JSONObject resultData = new JSONObject(bodyData.getString("response"));

                if ("success".equals(resultData.getString("result"))) {
                    Intent intent = new Intent(WebViewActivity.this, SmsVerifyActivity.class);

                    Bundle bundle = new Bundle();
                    bundle.putString("MOBILE_NUMBER", mobileNumber);
                    bundle.putString("FROM", "FLOW_REGISTER");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 81);
                } else if (resultData.has("err_code")) {
                    String errCode = resultData.getString("err_code");
                    new SimpleAlertBuilder(WebViewActivity.this, ErrorCodes.getInstance().withResponse(resultData).getErrorMessage(errCode)).show();
                }
            } catch (Exception e) {
                dismissProgressDialog();
                LorsaTraSdk.logException(e);
                SimpleAlertBuilder alertBuilder = new SimpleAlertBuilder(WebViewActivity.this, StringIds.errorGeneral);
                alertBuilder.show();
            }
        }
    };

    /**
     * 標題列樣式：WhiteToolBarView 為白色標題列
     * */
    public static enum ToolbarStyle {
        WhiteToolBarView;
    }
}
