/*
 * Runs the checks and requests that come before opening a payment barcode, a scanner, an
 * order-query scanner or a card-binding page. fetchUsablePaymentMethods starts a chain of Volley
 * requests. It stores a PaymentProfile from the usable-methods reply, then createPaymentBarcode
 * stores a BarcodeResult, and fetchTimestamp saves the device-to-server clock offset.
 * routeByPaymentMethods then checks the profile, and dispatchTarget opens the screen chosen by the
 * PaymentTarget given to the constructor. The fromProgress flag decides whether this class shows
 * its own progress dialog, whether opened screens replace the current activity, and whether
 * failures report a code and finish it. handleFurtherActions and requestCardBinding are separate
 * public entry points.
 */
package app.payment2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import api.ApiRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.DefaultRetryPolicy;
import model.FurtherActions;
import barcode.BarcodeResult;
import app.payment3.PaymentProfile;
import payment.ui.ButtonDialog;
import payment.ui.MessageDialog;
import payment.ui.PaymentCodeSheet;
import payment.ui.SimpleAlertBuilder;
import lorsatra.LorsaTraSdk;
import lorsatra.StringIds;
import tw.com.quavazo.android.pipayuniversalsdk.activities.BarCodeActivity;
import tw.com.quavazo.android.pipayuniversalsdk.activities.BaseActivity;
import tw.com.quavazo.android.pipayuniversalsdk.activities.EmailSettingActivity;
import tw.com.quavazo.android.pipayuniversalsdk.activities.LinkIdnoActivity;
import tw.com.quavazo.android.pipayuniversalsdk.activities.NewCreditCardActivity;
import tw.com.quavazo.android.pipayuniversalsdk.activities.PaymentCodeSettingActivity;
import tw.com.quavazo.android.pipayuniversalsdk.activities.ScannerActivity;
import tw.com.quavazo.android.pipayuniversalsdk.activities.WebViewActivity;

/**
 * The activity passed in must be a BaseActivity, because the network steps and the payment code
 * sheet cast it to call showProgressDialog, dismissProgressDialog or getSupportFragmentManager.
 */
public class PaymentFlow {

    // 跳轉目標
    public enum PaymentTarget {
        /**
         * dispatchTarget picks one of these once routeByPaymentMethods lets the flow through;
         * AddEsunCard skips the payment method check and goes straight to the binding dialog.
         */
        BarCodeActivity,
        ScannerActivity,
        QueryOrder,
        AddEsunCard
    }

    /**
     * Used for some dialogs, for the NewCreditCardActivity intent and for finishAllActivities in
     * showErrorDialog; activity is used for starting screens and reading resources.
     */
    private Context context;
    private PaymentTarget target;
    /**
     * Kept so showPaymentModeDialog can dismiss a sheet that is still open before showing a new
     * one, which leaves at most one on screen.
     */
    private PaymentCodeSheet paymentModeDialog;
    private Activity activity;
    /**
     * When true, this class skips its own progress dialog, opened screens replace the current
     * activity, and finishWithCode reports codes; when false, failures leave the activity open.
     */
    private boolean fromProgress = false;
    /**
     * Passed as PAYMENT_URL to the query-order scanner; it stays empty unless setPaymentUrl is
     * called.
     */
    private String paymentUrl = "";

    public PaymentFlow(Context context, Activity activity, PaymentTarget target) {
        this.context = context;
        this.activity = activity;
        this.target = target;
    }

    /**
     * Confirming starts requestCardBinding; declining calls LorsaTraSdk.finishAllActivities.
     */
    private void showBindingDialog() {
        MessageDialog dialog = new MessageDialog(activity,
                ((Activity) activity).getResources().getString(
                        StringIds.bindCardTitle),
                activity.getResources().getString(
                        StringIds.bindCardMessage));
        dialog.setSecondaryText(activity.getResources().getString(StringIds.bindCardCancel));
        dialog.setPrimaryText(activity.getResources().getString(StringIds.bindCardConfirm));
        ButtonDialog.DialogCallback callback = new ButtonDialog.DialogCallback() {
            @Override
            public void onPrimary() {
                requestCardBinding();
            }

            @Override
            public void onSecondary() {
                LorsaTraSdk.finishAllActivities(activity);
            }
        };
        dialog.setCallback(callback);
        dialog.show();
    }

    /**
     * dispatchTarget uses this for the BarCodeActivity target when the profile does not support
     * fingerprint, so the user enters a payment code before the barcode opens.
     */
    private void showPaymentModeDialog() {
        if (paymentModeDialog != null) {
            paymentModeDialog.dismiss();
        }
        paymentModeDialog = PaymentCodeSheet.newInstance();
        PaymentCodeSheet.ResultListener listener = new PaymentCodeSheet.ResultListener() {
            @Override
            public void onCodeEntered(String code) {
                // An accepted code goes to BarCodeActivity as PAYMENT_CODE. IS_FROM_PROGRESS is
                // set to true here whatever fromProgress holds, and the current activity is not
                // finished.
                Intent intent = new Intent(
                        activity,
                        BarCodeActivity.class);
                intent.putExtra("IS_FROM_PROGRESS", true);
                intent.putExtra("PAYMENT_CODE", code);
                activity.startActivity(intent);
            }

            @Override
            public void onCodeRejected() {

            }

            @Override
            public void onAlternativeClick() {
                // On the forgot-code path, the masked nickname from prefs is sent under the
                // MOBILE_NUMBER key, and request code 88 brings the result back to the hosting
                // activity's onActivityResult.
                String nickName = LorsaTraSdk.getPrefs().getString(
                        "PREFS_MASKED_NICK_NAME");
                Intent intent = new Intent(
                        activity, LinkIdnoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("MOBILE_NUMBER", nickName);
                bundle.putString("FROM",
                        "FLOW_FORGET_PAYMENT_CODE");
                intent.putExtras(bundle);
                activity.startActivityForResult(intent,
                        88);
            }

            @Override
            public void onDismissed() {
                // Closing the sheet without a code ends all activities only when fromProgress is
                // true; otherwise the current activity stays.
                if (fromProgress) {
                    LorsaTraSdk.finishAllActivities(activity);
                }
            }
        };
        paymentModeDialog.setListener(listener);

        // The support fragment manager of the BaseActivity hosts the sheet under this tag.
        paymentModeDialog.show(((BaseActivity) activity).getSupportFragmentManager(),
                "BottomSheet_PaymentModeDialog");
    }

    /**
     * Maps Volley failures to the codes passed to finishWithCode. The checks run in order, so any
     * NetworkError subclass such as NoConnectionError gives 4101, and a type that matches none of
     * them, such as AuthFailureError, falls through to 4000.
     */
    private int errorCodeFor(VolleyError error) {
        if (error instanceof NetworkError) {
            return 4101;
        }
        if (error instanceof TimeoutError) {
            return 4103;
        }
        if (error instanceof ServerError) {
            return 4104;
        }
        return 4000;
    }

    /**
     * Reports the code through LorsaTraSdk.notifyError and finishes the activity, but only when
     * fromProgress is true; otherwise nothing happens here and the caller's error message is all
     * the user sees. For example, a ServerError while fetching methods with fromProgress true
     * reports 4104 and closes the screen.
     */
    private void finishWithCode(int code) {
        if (fromProgress) {
            LorsaTraSdk.notifyError(code);
            activity.finish();
        }
    }

    /**
     * Looks up the message for errorCode through ErrorCodes with the server reply attached, and
     * ends every activity once the user confirms.
     */
    private void showErrorDialog(String errorCode, JSONObject response) {
        SimpleAlertBuilder builder = new SimpleAlertBuilder(activity,
                ErrorCodes.getInstance().withResponse(response).getErrorMessage(errorCode));
        builder.setButtonText(((Activity) activity).getResources().getString(StringIds.confirm));
        builder.setListener(new SimpleAlertBuilder.ConfirmListener() {
            @Override
            public void onConfirm() {
                LorsaTraSdk.finishAllActivities(context);
            }
        });
        builder.show();
    }

    /**
     * Opens the screen for the first recognised action in list order and stops there. For example,
     * ["email", "payment_code"] opens EmailSettingActivity with request code 82, and a list with
     * neither action opens nothing.
     */
    private void openFurtherAction(ArrayList<String> actions) {
        for (String action : actions) {
            if (action.equals("payment_code")) {
                Intent intent = new Intent(activity,
                        PaymentCodeSettingActivity.class);
                intent.putExtra("FROM", "FLOW_SET_PAYMENT_CODE");
                activity.startActivityForResult(intent,
                        83);
                return;
            }
            if (action.equals("email")) {
                Intent intent = new Intent(activity,
                        EmailSettingActivity.class);
                activity.startActivityForResult(intent,
                        82);
                return;
            }
        }
    }

    /**
     * Returns true only when the pending FurtherActions include payment_code or email, meaning a
     * setting screen was opened or an alert leading to one is showing. A null object, a null or
     * empty list, or a list of other actions only returns false.
     */
    public boolean handleFurtherActions() {
        FurtherActions furtherActions = LorsaTraSdk.getFurtherActions();
        if (furtherActions == null) {
            return false;
        }
        final ArrayList<String> actions = furtherActions.getActions();
        if (actions != null && actions.size() != 0) {
            // The stored count is kept as a string. An empty value counts as 0, and a non-numeric
            // one makes Integer.valueOf throw out of this method.
            String countString = LorsaTraSdk.getPrefs().getStringOrDefault(
                    "PREFS_FURTHER_ACTIONS_COUNT", "");
            int count = 0;
            if (!countString.equals("")) {
                count = Integer.valueOf(countString);
            }
            if (actions.contains("payment_code")
                    || actions.contains("email")) {
                // When the list size equals the stored count, an alert is shown before the screen
                // opens; otherwise it opens at once. For example, two actions with a stored "2"
                // show the alert, while with no stored count 0 never equals a non-empty size, so
                // the screen opens directly.
                if (actions.size() == count) {
                    SimpleAlertBuilder builder = new SimpleAlertBuilder(activity,
                            ((Activity) activity).getResources().getString(
                                    StringIds.furtherActionsMessage));
                    builder.setButtonText(((Activity) activity).getResources().getString(StringIds.confirm));
                    builder.setListener(new SimpleAlertBuilder.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            openFurtherAction(actions);
                        }
                    });
                    builder.show();
                } else {
                    openFurtherAction(actions);
                }
                return true;
            }

            return false;
        }
        return false;
    }

    /**
     * Checks the stored PaymentProfile before opening the target. An account link, or at least one
     * bank card, lets dispatchTarget run; cards without bank cards prompt to add one; no method at
     * all shows a message.
     */
    private void routeByPaymentMethods() {
        // Card binding needs no existing payment method, so it is dispatched without reading the
        // profile.
        if (target == PaymentTarget.AddEsunCard) {
            PaymentFlow.this.dispatchTarget();
            return;
        }

        // getEventListener returns the profile stored by fetchUsablePaymentMethods and is used
        // without a null check, so that fetch must have succeeded first.
        final PaymentProfile profile = LorsaTraSdk.getEventListener();

        if (profile.getFirstAccountLink() != null) {
            PaymentFlow.this.dispatchTarget();
        } else if (profile.hasCards()) {
            if (profile.getCardsOfBanks() != null &&
                    profile.getCardsOfBanks().size() > 0) {
                PaymentFlow.this.dispatchTarget();
            } else {

                // Reached when cards exist but the bank card list is null or empty; the dialog
                // offers to leave (code 4407) or to add a card.
                MessageDialog dialog = new MessageDialog(context, StringIds.noCardMessage);
                dialog.setSecondaryText("離開");
                dialog.setPrimaryText("立即新增");

                ButtonDialog.DialogCallback callback =
                        new ButtonDialog.DialogCallback() {
                            @Override
                            public void onPrimary() {
                                // When isCreateCardBySdk is true, NewCreditCardActivity opens with
                                // request code 89; otherwise finishWithCode reports 4406.
                                if (profile.isCreateCardBySdk()) {
                                    Intent intent =
                                            new Intent(context, NewCreditCardActivity.class);
                                    PaymentFlow.this.activity.startActivityForResult(intent,
                                            89);
                                } else {
                                    finishWithCode(4406);
                                }
                            }

                            @Override
                            public void onSecondary() {
                                finishWithCode(4407);
                            }
                        };

                dialog.setCallback(callback);
                dialog.show();
            }
        } else {
            MessageDialog dialog = new MessageDialog(context, "您目前無任何可使用的支付方式");
            dialog.setPrimaryText("確定");
            // With fromProgress, the only button reports 4408 and finishes the activity, replacing
            // the dialog's own click listener. Without it, the dialog shows no buttons and the
            // activity stays behind it.
            if (fromProgress) {
                dialog.getSecondaryButton().setVisibility(View.GONE);
                dialog.getPrimaryButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LorsaTraSdk.notifyError(4408);
                        PaymentFlow.this.activity.finish();
                    }
                });
            } else {
                dialog.hideButtons();
            }
            dialog.show();
        }
    }

    /**
     * Posts api_version 2 to create a payment barcode as the second step of the chain. On success
     * fetchTimestamp runs, with the progress dialog still open. Other replies finish with 4105,
     * parse errors with 4102, and transport errors with the errorCodeFor code.
     */
    private void createPaymentBarcode() {
        try {
            JSONObject postData = new JSONObject();
            postData.put("api_version", "2");
            ApiRequest apiRequest = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/paybarcode/create"),
                    postData, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if ("success".equals(response.getString("status"))) {
                            // The reply nests its data: the response field holds JSON text that is
                            // parsed again before result is checked, and both levels must equal
                            // success.
                            JSONObject jsonObject = new JSONObject(response.getString("response"));
                            if ("success".equals(jsonObject.getString("result"))) {
                                // Stored before the item check, so a result with no items still
                                // replaces any earlier one held by LorsaTraSdk.
                                LorsaTraSdk.setBridge(new BarcodeResult(jsonObject));
                                BarcodeResult result = LorsaTraSdk.getBridge();
                                if (result != null && result.getItems().size() > 0) {
                                    PaymentFlow.this.fetchTimestamp();
                                } else {
                                    ((BaseActivity) activity).dismissProgressDialog();
                                    LorsaTraSdk.logMessage("取得付款碼，發生錯誤");
                                    LorsaTraSdk.showError("取得付款碼，發生錯誤", null);
                                    PaymentFlow.this.finishWithCode(4105);
                                }
                            } else {
                                ((BaseActivity) activity).dismissProgressDialog();
                                LorsaTraSdk.logMessage("取得付款碼，發生錯誤");
                                LorsaTraSdk.showError("取得付款碼，發生錯誤", response);
                                PaymentFlow.this.finishWithCode(4105);
                            }
                        } else {
                            ((BaseActivity) activity).dismissProgressDialog();
                            LorsaTraSdk.logMessage("取得付款碼，發生錯誤");
                            LorsaTraSdk.showError("取得付款碼，發生錯誤", response);
                            PaymentFlow.this.finishWithCode(4105);
                        }
                    } catch (Exception e) {
                        ((BaseActivity) activity).dismissProgressDialog();
                        LorsaTraSdk.logMessage("取得付款碼，發生錯誤");
                        LorsaTraSdk.showError("取得付款碼，發生錯誤", response);
                        PaymentFlow.this.finishWithCode(4102);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ((BaseActivity) activity).dismissProgressDialog();
                    LorsaTraSdk.showError(volleyError.toString(), null);
                    finishWithCode(errorCodeFor(volleyError));
                }
            });
            LorsaTraSdk.getInstance().enqueue(apiRequest);
        } catch (Exception e) {
            ((BaseActivity) activity).dismissProgressDialog();
            // Only failures while building or queueing the request land here; the error is shown,
            // but no code is reported and the activity stays.
            LorsaTraSdk.logException(e);
            LorsaTraSdk.showError(e.toString(), null);
        }
    }

    /**
     * Third step: reads the server clock so the offset can be saved, then hands over to
     * routeByPaymentMethods. A reply with no timestamp key still routes but leaves any earlier
     * stored offset untouched.
     */
    private void fetchTimestamp() {

        try {
            Request mJsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                    LorsaTraSdk.buildApiUrl("/timestamp/json"),
                    null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    LorsaTraSdk.logWarning("response: " + response);
                    try {
                        if (response.has("timestamp")) {
                            long apiTimestamp = response.getLong("timestamp");
                            // Both values are whole seconds, since getTime divided by 1000 drops
                            // the milliseconds. For example, a device time of 1000 s against a
                            // server value of 990 s stores "10", and a device that runs behind
                            // stores a negative number.
                            long timestamp = new Date().getTime() / 1000;
                            long diffTimestamp = timestamp - apiTimestamp;
                            LorsaTraSdk.logVerbose("diffTimestamp: " + diffTimestamp);
                            LorsaTraSdk.logVerbose("timestamp: " + timestamp);
                            LorsaTraSdk.logVerbose("apiTimestamp: " + apiTimestamp);
                            LorsaTraSdk.getPrefs().putString("PREFS_TIME_STAMP", Long.toString(diffTimestamp));
                            // Routing runs inside this try, so an exception thrown while routing
                            // is also caught below and ends as 4102.
                            PaymentFlow.this.routeByPaymentMethods();
                        } else {
                            PaymentFlow.this.routeByPaymentMethods();
                        }
                        ((BaseActivity) PaymentFlow.this.activity).dismissProgressDialog();
                    } catch (Exception e) {
                        ((BaseActivity) PaymentFlow.this.activity).dismissProgressDialog();
                        LorsaTraSdk.logMessage("取得付款方式，發生錯誤");
                        LorsaTraSdk.showError("取得付款方式，發生錯誤", response);
                        PaymentFlow.this.finishWithCode(4102);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((BaseActivity) PaymentFlow.this.activity).dismissProgressDialog();
                    LorsaTraSdk.logVerbose("取得 TimeStamp，發生錯誤" + error.toString());
                    LorsaTraSdk.showError(error.toString(), null);
                    PaymentFlow.this.finishWithCode(errorCodeFor(error));
                }
            });
            // Sets the timeout to ApiRequest.TIMEOUT_SECONDS in milliseconds, with zero retries
            // and a backoff multiplier of 1.0, so a slow reply fails once with a TimeoutError that
            // maps to 4103.
            mJsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(
                    ApiRequest.TIMEOUT_SECONDS),
                    0,
                    1.0F));
            LorsaTraSdk.getInstance().enqueue(mJsonObjectRequest);
        } catch (Exception e) {
            ((BaseActivity) activity).dismissProgressDialog();
            LorsaTraSdk.logException(e);
            LorsaTraSdk.showError(e.toString(), null);
        }
    }

    /**
     * Public entry to the chain: posts to the usable payment methods endpoint and, on a success
     * reply, stores a PaymentProfile in LorsaTraSdk for routeByPaymentMethods to read, then calls
     * createPaymentBarcode.
     */
    public void fetchUsablePaymentMethods() {
        try {
            // The progress dialog is shown only when fromProgress is false, yet every failure path
            // calls dismissProgressDialog either way.
            if (!fromProgress) {
                ((BaseActivity) activity).showProgressDialog();
            }
            JSONObject postData = new JSONObject();
            postData.put("fake_input", "");
            ApiRequest apiRequest = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/wallet/payment-method/usable"),
                    postData,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                if ("success".equals(response.getString("status"))) {
                                    JSONObject jsonObject = new JSONObject(response.getString("response"));
                                    if ("success".equals(jsonObject.getString("result"))) {
                                        LorsaTraSdk.setEventListener(new PaymentProfile(jsonObject));
                                        PaymentFlow.this.createPaymentBarcode();
                                    } else {
                                        ((BaseActivity) activity).dismissProgressDialog();
                                        LorsaTraSdk.logMessage("取得付款方式，發生錯誤");
                                        LorsaTraSdk.showError("取得付款方式，發生錯誤", response);
                                        PaymentFlow.this.finishWithCode(4105);
                                    }
                                } else {
                                    ((BaseActivity) activity).dismissProgressDialog();
                                    LorsaTraSdk.logMessage("取得付款方式，發生錯誤");
                                    LorsaTraSdk.showError("取得付款方式，發生錯誤", response);
                                    PaymentFlow.this.finishWithCode(4105);
                                }
                            } catch (Exception e) {
                                // Any JSON exception, including a missing status, response or
                                // result key, ends with 4102 rather than 4105.
                                LorsaTraSdk.logMessage(e.toString());
                                ((BaseActivity) activity).dismissProgressDialog();
                                LorsaTraSdk.logMessage("取得付款方式，發生錯誤");
                                LorsaTraSdk.showError("取得付款方式，發生錯誤", response);
                                PaymentFlow.this.finishWithCode(4102);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ((BaseActivity) activity).dismissProgressDialog();
                            LorsaTraSdk.showError(error.toString(), null);
                            finishWithCode(errorCodeFor(error));
                        }
                    });

            LorsaTraSdk.getInstance().enqueue(apiRequest);
        } catch (Exception e) {
            ((BaseActivity) activity).dismissProgressDialog();
            LorsaTraSdk.logException(e);
            LorsaTraSdk.showError(e.toString(), null);
        }
    }

    /**
     * With fromProgress, the barcode screen replaces the current activity and is told so through
     * IS_FROM_PROGRESS; otherwise it opens on top and this activity stays.
     */
    private void openBarCodeScreen() {
        if (fromProgress) {
            Intent intent = new Intent(activity, BarCodeActivity.class);
            intent.putExtra("IS_FROM_PROGRESS", true);
            activity.startActivity(intent);
            activity.finish();
        } else {
            Intent intent = new Intent(activity, BarCodeActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the screen for target; a null target does nothing. For BarCodeActivity, profiles that
     * support fingerprint open the barcode directly, while others first go through the payment
     * code sheet.
     */
    private void dispatchTarget() {
        if (target == null) {
            return;
        } else {
            switch (target) {
                case BarCodeActivity:
                    if (LorsaTraSdk.getEventListener().isSupportFingerprint()) {
                        openBarCodeScreen();
                    } else {
                        showPaymentModeDialog();
                    }
                    break;
                case ScannerActivity:
                    openScanner();
                    break;
                case QueryOrder:
                    openQueryOrderScanner();
                    break;
                case AddEsunCard:
                    showBindingDialog();
                    break;
            }
        }
    }

    /**
     * Follows the same launch rules as openScanner and adds IS_QUERY_ORDER and the current
     * paymentUrl to the intent.
     */
    private void openQueryOrderScanner() {
        if (fromProgress) {
            Intent intent = new Intent(activity,
                    ScannerActivity.class);
            intent.putExtra("IS_FROM_PROGRESS", true);
            intent.putExtra("IS_QUERY_ORDER", true);
            intent.putExtra("PAYMENT_URL", paymentUrl);
            activity.startActivity(intent);
            activity.finish();
        } else {
            Intent intent = new Intent(activity,
                    ScannerActivity.class);
            intent.putExtra("IS_QUERY_ORDER", true);
            intent.putExtra("PAYMENT_URL", paymentUrl);
            activity.startActivityForResult(intent,
                    80);
        }
    }

    /**
     * With fromProgress, the scanner replaces this activity; otherwise it starts for a result with
     * request code 80.
     */
    private void openScanner() {
        if (fromProgress) {
            Intent intent = new Intent(activity,
                    ScannerActivity.class);
            intent.putExtra("IS_FROM_PROGRESS", true);
            activity.startActivity(intent);
            activity.finish();

        } else {
            Intent intent = new Intent(activity,
                    ScannerActivity.class);
            activity.startActivityForResult(intent,
                    80);
        }
    }

    /**
     * Posts an empty body to request card binding; the binding dialog calls it, and outside code
     * can call it directly. A success result with a non-empty redirect_url opens WebViewActivity
     * with that URL and expected_needle under request code 90.
     */
    public void requestCardBinding() {
        try {
            if (!fromProgress) {
                ((BaseActivity) activity).showProgressDialog();
            }
            JSONObject postData = new JSONObject();
            ApiRequest apiRequest = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/pipoints/card/request_binding"),
                    postData,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                ((BaseActivity) activity).dismissProgressDialog();
                                JSONObject jsonObject = new JSONObject(
                                        response.getString("response"));
                                if ("success".equals(jsonObject.getString("result"))) {
                                    String redirect_url = jsonObject.getString("redirect_url");
                                    String expected_needle = jsonObject.getString("expected_needle");
                                    if (!redirect_url.equals("")) {
                                        Intent intent = new Intent(activity,
                                                WebViewActivity.class);
                                        intent.putExtra("CONNET_URL",
                                                redirect_url);
                                        intent.putExtra("EXPECTED_NEEDLE",
                                                expected_needle);
                                        activity.startActivityForResult(
                                                intent,
                                                90);
                                    } else {
                                        // A success result with an empty redirect is handled as an
                                        // error and shown through showErrorDialog with its
                                        // err_code.
                                        String errorCode = jsonObject
                                                .getString("err_code");
                                        showErrorDialog(errorCode, jsonObject);
                                    }
                                } else {
                                    String errorCode = jsonObject
                                            .getString("err_code");
                                    showErrorDialog(errorCode, jsonObject);
                                }
                            } catch (Exception e) {
                                // A missing key or unparsable response text ends with 4105, which
                                // takes effect only when fromProgress is true.
                                LorsaTraSdk.logException(e);
                                finishWithCode(4105);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            ((BaseActivity) activity).dismissProgressDialog();
                            // Transport errors only show and log the error; no code is reported
                            // and the activity stays open.
                            LorsaTraSdk.showError(error.toString(), null);
                            LorsaTraSdk.logException(error);
                        }
                    });

            LorsaTraSdk.getInstance().enqueue(apiRequest);
        } catch (Exception e) {
            ((BaseActivity) activity).dismissProgressDialog();
            LorsaTraSdk.logException(e);
            LorsaTraSdk.showError(e.toString(), null);
        }
    }

    /**
     * Read when the query-order scanner opens, so it must be set before the chain reaches
     * dispatchTarget.
     */
    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    /**
     * Set this before fetchUsablePaymentMethods, which reads it at once to decide whether to show
     * its own progress dialog.
     */
    public void setFromProgress(boolean isProgress) {
        this.fromProgress = isProgress;
    }
}
