/*
 * Runs the SDK home screen: it shows the masked nick name and phone from encrypted preferences and
 * wires tiles for barcode pay, camera scan, a partner-channel web page and a store link. onCreate
 * stops with an error if the SDK instance is null; otherwise it binds the views, builds the camera
 * permission helper and starts a barcode-mode PaymentFlow with handleFurtherActions. Later screens
 * report back through onActivityResult. Request 80 carries either a scanned URL, which is posted
 * to the acquire endpoint, or a ready PayBill, which goes straight to openNextPage. The acquire
 * reply's payment status chooses between fetching partner points, opening the next page and
 * showing an add-card dialog, and the point fetch ends in openNextPage whether it succeeds or
 * fails.
 */
package tw.com.quavazo.android.pipayuniversalsdk.activities;

import app.payment2.EncryptedPreferences;
import app.payment2.PaymentFlow;

import app.payment.bill.PayBill;

import app.payment3.PaymentProfile;

import lorsatra.LorsaTraSdk;
import lorsatra.LayoutIds;
import lorsatra.StringIds;
import lorsatra.ViewIds;

import api.ApiRequest;

import theme.ThemeManager;

import permission.Action;
import permission.PermissionRequest;

import payment.ui.ButtonDialog;
import payment.ui.MessageDialog;
import payment.ui.SimpleAlertBuilder;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {

    private TextView nickNameView;

    private TextView phoneView;

    private TextView versionView;

    private TextView marketLinkView;

    private LinearLayout permissionLayout;

    private LinearLayout partnerLayout;

    private LinearLayout barCodeLayout;

    private ConstraintLayout rootLayout;

    /**
     * Built once by initPermissions and left null until then; onRequestPermissionsResult ignores
     * results while it is null.
     */
    private PermissionRequest permissionHelper;

    /**
     * Replaced with a new PaymentFlow each time a flow starts; results for codes 82 and 83
     * continue whichever flow was built last.
     */
    private PaymentFlow scanner;

    private PaymentFlow.PaymentTarget scanMode;

    /**
     * Holds only the error alert from showErrorDialog; the add-card dialog is a local and is not
     * tracked here.
     */
    private SimpleAlertBuilder dialog;

    @Override
    protected boolean shouldConfirmClose() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.home;
    }

    /**
     * Closes the alert only if it is showing, but always clears the reference, so showErrorDialog
     * builds a fresh alert each time.
     */
    private void dismissErrorDialog()
    {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissDialog();
        }
        dialog = null;
    }

    /**
     * Finds the views and sets their listeners; it runs from onCreate and again when request 89
     * returns OK, so the listeners are set a second time on the same views.
     */
    private void bindToolbar() {

        rootLayout = findViewById(ViewIds.rootLayout);

        EncryptedPreferences prefs = LorsaTraSdk.getPrefs();

        String nickName = prefs.getString("PREFS_MASKED_NICK_NAME");
        String phone = prefs.getString("PREFS_MASKED_PHONE");

        nickNameView = findViewById(ViewIds.nickNameView);
        // TextUtils.isEmpty is true for both null and "", so a missing preference hides the view
        // instead of leaving a blank line.
        if(TextUtils.isEmpty(nickName)){
            nickNameView.setVisibility(View.GONE);
        }else{
            nickNameView.setText(nickName);
        }

        phoneView = findViewById(ViewIds.phoneView);
        if(TextUtils.isEmpty(phone)){
            phoneView.setVisibility(View.GONE);
        }else{
            phoneView.setText(phone);
        }

        barCodeLayout = findViewById(ViewIds.barCodeLayout);
        barCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is ignored unless LorsaTraSdk.isIntervalElapsed(1000) returns true.
                if(LorsaTraSdk.isIntervalElapsed(1000)) {
                    scanMode = PaymentFlow.PaymentTarget.BarCodeActivity;
                    scanner = new PaymentFlow(HomeActivity.this,HomeActivity.this,scanMode);
                    scanner.fetchUsablePaymentMethods();
                }
            }
        });

        permissionLayout = findViewById(ViewIds.permissionLayout);
        permissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // permissionHelper was built with permissionCallback, which starts the
                 // camera-scanner flow; the tap can only arrive after onCreate has run
                 // initPermissions.
                 permissionHelper.requestPermission(false);
            }
        });

        partnerLayout = findViewById(ViewIds.partnerLayout);
        partnerLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The partner user id is Base64-encoded with DEFAULT flags from getBytes() in the
                // platform charset and then appended to the query as it is.
                String roleId = new String(Base64.encode(LorsaTraSdk.getPartnerUserId().getBytes(), Base64.DEFAULT));
                LorsaTraSdk.logVerbose("role_id:" + roleId);
                Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
                // Keys "CONNET_URL", "WEBVIEW_TITLE" and "SHOW_BOTTOM_BUTTON" are the extras
                // WebViewActivity reads, spelled as they stand.
                intent.putExtra("CONNET_URL", LorsaTraSdk.buildWebUrl("/enterprise/partners/role?id=" + roleId));
                intent.putExtra("WEBVIEW_TITLE", "合作通路");
                intent.putExtra("SHOW_BOTTOM_BUTTON", false);
                startActivity(intent);
            }
        });

        marketLinkView = findViewById(ViewIds.marketLinkView);
        marketLinkView.setTextColor(ThemeManager.getTheme().getTextColor());
        marketLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market: scheme is tried first; if no installed app handles it,
                    // ActivityNotFoundException sends the same listing to the Play Store web page
                    // instead.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.wallet"));
                    startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.wallet"));
                    startActivity(intent);
                }
            }
        });

        versionView = findViewById(ViewIds.versionView);
        versionView.setText("SDK 1.7.2");
    }

    /**
     * A null bill does nothing. Only the exact string "true" from getInputMoneyAllowed leads to
     * the amount entry screen; any other value, null included, goes to PaymentModeActivity with
     * the bill's fixed amount. Either way the bill travels as the Serializable extra
     * "QRCODE_PARSER".
     */
    private void openNextPage(PayBill qrCodeParser){

        if (qrCodeParser != null) {
            if("true".equals(qrCodeParser.getInputMoneyAllowed())){
                LorsaTraSdk.logVerbose("REQUEST_STORE_BARCODE 手輸金額");
                Intent intent = new Intent(HomeActivity.this, InputMoneyActivity.class);
                intent.putExtra("QRCODE_PARSER", qrCodeParser);
                HomeActivity.this.startActivity(intent);
            }else{
                LorsaTraSdk.logVerbose("REQUEST_STORE_BARCODE 固定金額");
                Intent intent = new Intent(HomeActivity.this, PaymentModeActivity.class);
                intent.putExtra("QRCODE_PARSER", qrCodeParser);
                HomeActivity.this.startActivity(intent);
            }
        }
    }

    /**
     * Shows the progress dialog and enqueues a POST of {"qrcode": scanUrl} to the acquire
     * endpoint. The reply is nested: an outer "status", then a JSON string under "response" that
     * is parsed again and checked for "result".
     */
    private void acquirePayQrCode(final String scanUrl){

        showProgressDialog();

        try {
            String url = LorsaTraSdk.buildApiUrl("/api/payqrcode/v1/acquire");
            JSONObject params = new JSONObject();
            params.put("qrcode", scanUrl);
            ApiRequest request = new ApiRequest(url, params,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            handleResponse((JSONObject) response);
                        }

                        public void handleResponse(JSONObject response) {
                            // Dismissed first, so every branch below, including the JSON failure
                            // path, runs without the progress dialog.
                            dismissProgressDialog();

                            try {
                                if ("success".equals(response.getString("status"))) {
                                    JSONObject jsObj = new JSONObject(response.getString("response"));
                                    if ("success".equals(jsObj.getString("result"))) {
                                        PayBill qrCodeParser = new PayBill(jsObj);

                                        // "TRUE" goes on to the next page, fetching partner points
                                        // first when the profile's point source is present and
                                        // available; "CAN_NEW_CREDITCARD" offers to add a card at
                                        // the banks named by the profile; any other status shows a
                                        // dialog with its buttons hidden.
                                        if (qrCodeParser.getPaymentStatus().equals("TRUE")){
                                            final PaymentProfile profile = LorsaTraSdk.getEventListener();
                                            if(profile.getPartnerPoint() != null && profile.getPartnerPoint().isAvailable()) {
                                                fetchPartnerPoint(qrCodeParser);
                                            }else{
                                                openNextPage(qrCodeParser);
                                            }
                                        }else if (qrCodeParser.getPaymentStatus().equals("CAN_NEW_CREDITCARD")){
                                            final PaymentProfile profile = LorsaTraSdk.getEventListener();
                                            String content = "該通路僅限" + profile.getBankNames() + "交易，請先新增信用卡";
                                            showAddCardDialog(true, content);
                                        }else {
                                            showAddCardDialog(false, "您未有該通路支援的付款方式");
                                        }
                                    } else {

                                        Integer errCode = jsObj.getInt("err_code");
                                        // Error code 12070 is handled specially only while
                                        // LorsaTraSdk.isActive() is true: the scanned URL is
                                        // passed to notifyStatus and every activity is told to
                                        // finish; otherwise the server's err_message is shown.
                                        if (12070 == errCode && LorsaTraSdk.isActive()) {
                                            LorsaTraSdk.notifyStatus(scanUrl);
                                            broadcastFinishAll();
                                        } else {
                                            showErrorDialog(jsObj.getString("err_message"));
                                        }
                                    }
                                } else {
                                    // The outer status is not "success", so the inner payload is
                                    // never parsed.
                                    showErrorDialog("發生錯誤\n請重新操作");
                                }
                            } catch (JSONException e) {
                                // Parse failures are logged and a generic error message is shown.
                                // The progress dialog was already dismissed.
                                e.printStackTrace();
                                showErrorDialog("資料處理失敗\n請重新操作");
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            dismissProgressDialog();
                            showErrorDialog("資料處理失敗\n請重新操作");
                            LorsaTraSdk.logException(volleyError);
                        }
                    }
            );
            LorsaTraSdk.getInstance().enqueue(request);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With allowAdd false the buttons are hidden and the dialog only shows the message. The
     * primary button finishes HomeActivity and then, when adding is allowed, opens
     * NewCreditCardActivity; the secondary button has no action of its own.
     */
    private void showAddCardDialog(final boolean allowAdd, String content) {
        MessageDialog dialog = new MessageDialog(HomeActivity.this, content);
        dialog.setSecondaryText("先不用");
        dialog.setPrimaryText("立即新增");
        if (!allowAdd) {
            dialog.hideButtons();
        }
        dialog.setCallback(new ButtonDialog.DialogCallback() {
            @Override
            public void onPrimary() {
                finish();
                if (allowAdd) {
                    Intent intent = new Intent(HomeActivity.this, NewCreditCardActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onSecondary() {
            }
        });
        dialog.show();
    }

    private void fetchPartnerPoint(final PayBill parser){

        final PaymentProfile profile = LorsaTraSdk.getEventListener();
        try {
            // Shows a progress dialog only when none is referenced, so the acquire flow does not
            // stack a second one.
            if(progressDialog == null){
                showProgressDialog();
            }

            JSONObject params = new JSONObject();
            // receiver_user_id is sent only when it is non-null and non-empty; otherwise the
            // request body is an empty object.
            if (parser.getReceiverUserId() != null && !Objects.equals(parser.getReceiverUserId(), "")) {
                params.put("receiver_user_id",parser.getReceiverUserId());
            }
            ApiRequest request = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/wallet/get-partner-point"), params,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object response) {
                            handleResponse((JSONObject) response);
                        }

                        public void handleResponse(JSONObject response){
                            try {
                                if ("success".equals(response.getString("status"))) {
                                    dismissProgressDialog();
                                    JSONObject jsObj = new JSONObject(response.getString("response"));
                                    if ("success".equals(jsObj.getString("result"))) {
                                        // On success the points are stored in the profile; every
                                        // failure path calls clearPoints so the next page does not
                                        // see stale points.
                                        profile.updatePoints(jsObj);
                                    }else{
                                        LorsaTraSdk.logMessage("result != success");
                                        dismissProgressDialog();
                                        profile.clearPoints();
                                    }
                                } else {
                                    LorsaTraSdk.logMessage("status != success");
                                    dismissProgressDialog();
                                    profile.clearPoints();
                                }
                            } catch (Exception e) {
                                LorsaTraSdk.logMessage(e.getMessage());
                                dismissProgressDialog();
                                profile.clearPoints();
                            }
                            // Runs after every branch of the try, so the user moves on even when
                            // the point lookup fails.
                            openNextPage(parser);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            LorsaTraSdk.logMessage(volleyError.getMessage());
                            dismissProgressDialog();
                            profile.clearPoints();
                            openNextPage(parser);
                        }
                    }
            );
            LorsaTraSdk.getInstance().enqueue(request);
        }catch (Exception e){
            LorsaTraSdk.logException(e);
            dismissProgressDialog();
            profile.clearPoints();
            openNextPage(parser);
        }
    }

    /**
     * Returns early once a helper exists, so the second call after request 89 changes nothing.
     * rootLayout is passed in as the helper's view, so bindToolbar must run first. The request
     * code 336 is what onRequestPermissionsResult matches against.
     */
    private void initPermissions() {
        if (permissionHelper != null) {
            return;
        }
        PermissionRequest.PermissionRequestBuilder builder = PermissionRequest.newBuilder();
        builder.permission(Manifest.permission.CAMERA)
                .callback(permissionCallback)
                .activity(HomeActivity.this)
                .tag("per_camera")
                .requestCode(336)
                .view(rootLayout)
                .title(StringIds.permissionTitle)
                .message(StringIds.permissionMessage)
                .positiveText(StringIds.positiveButtonText)
                .negativeText(StringIds.negativeButtonText)
                .deniedText(StringIds.deniedMessage);
        permissionHelper = builder.build();
    }

    /**
     * Run by the permission helper as its callback; it starts a PaymentFlow aimed at the camera
     * ScannerActivity rather than the barcode screen.
     */
    private Action permissionCallback = new Action() {
        @Override
        public void run() {
            scanMode = PaymentFlow.PaymentTarget.ScannerActivity;
            scanner = new PaymentFlow(HomeActivity.this,HomeActivity.this,scanMode);
            scanner.fetchUsablePaymentMethods();
        }
    };

    /**
     * The previous alert is closed first, so at most one error alert is open and tracked at a
     * time.
     */
    public void showErrorDialog(String message) {
        dismissErrorDialog();
        dialog = new SimpleAlertBuilder(this, message);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // returning from sign-in
            case 89:
                if (resultCode == Activity.RESULT_OK) {

                    // Repeats the onCreate setup: rebind the views, build permissions (a no-op if
                    // already built) and resume a barcode-mode flow with handleFurtherActions.
                    bindToolbar();
                    initPermissions();
                    //用掃條碼
                    scanMode = PaymentFlow.PaymentTarget.BarCodeActivity;
                    scanner = new PaymentFlow(HomeActivity.this,HomeActivity.this,scanMode);
                    scanner.handleFurtherActions();
                }else{
                    // A cancelled result leaves through onBackPressed, which finishes all SDK
                    // activities.
                    onBackPressed();
                }
                break;
            case 82:
            case 83:
                // Codes 82 and 83 share one handler: an OK result continues the current scanner
                // flow, and any other result is ignored.
                if (resultCode == Activity.RESULT_OK) {
                    scanner.handleFurtherActions();
                }
                break;
            // scanned code or parsed bill handed back
            case 80:
                // Needs RESULT_OK and a non-null extras bundle; anything else is dropped.
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    String scanUrl = data.getStringExtra("SCAN_URL");

                    // A non-empty SCAN_URL is acquired only when TRANSACTION_TYPE is "universal",
                    // and other types are ignored. Without a URL the bill comes as a Serializable
                    // extra, and openNextPage copes with it being null.
                    if(!TextUtils.isEmpty(scanUrl)){
                        String type = data.getStringExtra("TRANSACTION_TYPE");
                        if(type.equals("universal")){
                            acquirePayQrCode(scanUrl);
                        }
                    }else {
                        PayBill qrCodeParser = (PayBill) data.getSerializableExtra("QRCODE_PARSER");
                        openNextPage(qrCodeParser);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called; back always finishes every SDK activity through
        // LorsaTraSdk.
        LorsaTraSdk.finishAllActivities(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyHiddenToolbar();

        // Without an SDK instance it reports error 4202, finishes and returns before any view
        // binding or flow setup.
        if (LorsaTraSdk.getInstance() == null){
            LorsaTraSdk.logVerbose("SDK 未成功初始化");
            LorsaTraSdk.notifyError(4202);
            finish();
            return;
        }

        bindToolbar();
        initPermissions();
        //用掃條碼
        scanMode = PaymentFlow.PaymentTarget.BarCodeActivity;
        scanner = new PaymentFlow(HomeActivity.this,HomeActivity.this,scanMode);
        scanner.handleFurtherActions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results that arrive before the helper exists are dropped, and only the code the helper
        // was built with (336) is forwarded to it.
        if (permissionHelper == null) {
            return;
        }
        if (permissionHelper.getRequestCode() == requestCode) {
            permissionHelper.handleResult(grantResults);
        }
    }
}
