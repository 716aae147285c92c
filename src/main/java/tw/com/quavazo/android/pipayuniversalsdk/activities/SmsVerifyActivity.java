/*
 * Runs the SMS code screen for four flows chosen by the FROM intent extra: forgotten login
 * password, forgotten payment code, registration and app-device verification. onCreate reads that
 * flow's extras, points the on-screen numeric keyboard at the first of five single-digit boxes and
 * starts a 60-second countdown without requesting a code itself. The text watcher moves focus box
 * by box and calls submitCaptcha once the fifth box holds a digit. submitCaptcha posts the joined
 * digits to the flow's verify endpoint, and verifyResultListener either finishes the activity or
 * clears the boxes for another try. When the countdown ends or a send fails, timeUp turns on the
 * resend label, and a click on it runs requestCode to ask the flow's trigger endpoint for a new
 * code.
 */
package tw.com.quavazo.android.pipayuniversalsdk.activities;

import app.payment2.ErrorCodes;
import app.payment2.InputValidator;
import app.payment2.NonceGenerator;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.text.NumberFormat;

import org.json.JSONException;
import org.json.JSONObject;

import payment.ui.SimpleAlertBuilder;

import lorsatra.LayoutIds;
import lorsatra.LorsaTraSdk;
import lorsatra.StringIds;
import lorsatra.StringResIds;
import lorsatra.ViewIds;

import theme.ThemeManager;

import api.ApiRequest;

import tw.com.quavazo.android.pipayuniversalsdk.views.NumericKeyboard;

/**
 * 短訊驗證流程頁面，處理驗證碼輸入、重新發送及不同流程 API 回應
 */
public class SmsVerifyActivity extends tw.com.quavazo.android.pipayuniversalsdk.activities.BaseActivity {

    /**
     * Shows the masked mobile number, and takes focus after all five boxes are filled so that no
     * digit box keeps it.
     */
    private TextView phoneView;
    /**
     * The five boxes each hold one digit; submitCaptcha joins them in order from box 1 to box 5
     * into the code it sends.
     */
    private EditText digitBox1;
    private EditText digitBox2;
    private EditText digitBox3;
    private EditText digitBox4;
    private EditText digitBox5;
    private TextView countdownView;
    private TextView resendView;
    private TextView titleView8;
    /**
     * Custom keyboard that types into whichever box was last given to it through
     * setInputConnection and setTarget; every focus move in this class updates both.
     */
    private NumericKeyboard keyboard;
    private String mobileNumber;
    /**
     * Comes from the intent, except in the forgotten payment code flow, where a successful trigger
     * response may replace it. It is sent with the code and returned to the caller in both
     * forgotten flows.
     */
    private String userActionId;
    /**
     * Value of the FROM extra; it selects the endpoints and the result handling in onCreate,
     * requestCode, submitCaptcha and verifyResultListener.
     */
    private String flowType;
    private String idNo;
    /**
     * True once resending is allowed, either because the countdown ran out or because a send
     * failed; updateResendButton renders this flag.
     */
    private boolean timeUp = false;
    /**
     * Stays empty unless FLOW_APP_DEVICE supplies FUNCTION_MODE; it is passed to the SDK before
     * the main screen opens.
     */
    private String functionMode = "";
    /**
     * In FLOW_APP_DEVICE, decides whether a successful verification aborts the SDK flow or opens
     * the main screen.
     */
    private boolean addCreditCard = false;
    /**
     * Holds the single running countdown, so that startCountdown, the resend click and onDestroy
     * can cancel it.
     */
    private CountDownTimer countDownTimer;

    // 重新發送驗證碼的回應處理
    private Response.Listener deviceCaptchaListener = new Response.Listener() {
        @Override
        public void onResponse(Object object) {
            handleResponse((JSONObject) object);
        }

        // The body wraps a JSON string under "response" whose "result" and "err_code" decide the
        // outcome. Success restarts the 60-second countdown. An error code re-enables resend and
        // shows its message. A failure without err_code leaves the label and timer as they are.
        // Parse errors count as a general error and re-enable resend.
        public void handleResponse(JSONObject object) {
            try {
                dismissProgressDialog();
                JSONObject json = new JSONObject(object.getString("response"));
                if ("success".equals(json.getString("result"))) {
                    startCountdown();
                } else if (json.has("err_code")) {
                    enableResend();
                    String code = json.getString("err_code");
                    new SimpleAlertBuilder(SmsVerifyActivity.this, ErrorCodes.getInstance().withResponse(json).getErrorMessage(code)).show();
                }
            } catch (Exception ex) {
                dismissProgressDialog();
                enableResend();
                LorsaTraSdk.logException(ex);
                new SimpleAlertBuilder(SmsVerifyActivity.this, StringIds.GENERAL_ERROR).show();
            }
        }
    };

    // 忘記密碼請求的回應處理
    private Response.Listener passwordSendListener = new Response.Listener() {
        @Override
        public void onResponse(Object object) {
            handleResponse((JSONObject) object);
        }

        public void handleResponse(JSONObject object) {
            try {
                dismissProgressDialog();
                JSONObject json = new JSONObject(object.getString("response"));
                if ("success".equals(json.getString("result"))) {
                    startCountdown();
                } else if (json.has("err_code")) {
                    enableResend();
                    String code = json.getString("err_code");
                    new SimpleAlertBuilder(SmsVerifyActivity.this, ErrorCodes.getInstance().withResponse(json).getErrorMessage(code)).show();
                }
            } catch (Exception ex) {
                dismissProgressDialog();
                enableResend();
                LorsaTraSdk.logException(ex);
                new SimpleAlertBuilder(SmsVerifyActivity.this, StringIds.GENERAL_ERROR).show();
            }
        }
    };

    // 忘記付款密碼請求的回應處理
    private Response.Listener paymentSendListener = new Response.Listener() {
        @Override
        public void onResponse(Object object) {
            handleResponse((JSONObject) object);
        }

        // Same as the other trigger handlers, except that a successful reply carrying
        // user_action_id replaces the stored id. The later verify request and the returned result
        // then use the new id.
        public void handleResponse(JSONObject object) {
            try {
                dismissProgressDialog();
                JSONObject json = new JSONObject(object.getString("response"));
                if ("success".equals(json.getString("result"))) {
                    if (json.has("user_action_id")) {
                        userActionId = json.getString("user_action_id");
                    }
                    startCountdown();
                } else if (json.has("err_code")) {
                    enableResend();
                    String code = json.getString("err_code");
                    new SimpleAlertBuilder(SmsVerifyActivity.this, ErrorCodes.getInstance().withResponse(json).getErrorMessage(code)).show();
                }
            } catch (Exception ex) {
                dismissProgressDialog();
                enableResend();
                LorsaTraSdk.logException(ex);
                new SimpleAlertBuilder(SmsVerifyActivity.this, StringIds.GENERAL_ERROR).show();
            }
        }
    };

    // 提交驗證碼的回應處理
    private Response.Listener verifyResultListener = new Response.Listener() {
        @Override
        public void onResponse(Object object) {
            handleResponse((JSONObject) object);
        }

        // On success in FLOW_APP_DEVICE, the activity closes without setting a result, after
        // either aborting the SDK flow or opening the main screen with the saved function mode.
        // Every other flow finishes with RESULT_OK, and both forgotten flows attach
        // USER_ACTION_ID. A rejected code clears all boxes and returns focus to box 1 so the user
        // can type again; the countdown keeps running.
        public void handleResponse(JSONObject object) {
            try {
                dismissProgressDialog();
                JSONObject json = new JSONObject(object.getString("response"));
                if ("success".equals(json.getString("result"))) {
                    if (flowType.equals("FLOW_APP_DEVICE")) {
                        if (addCreditCard) {
                            LorsaTraSdk.abort();
                        } else {
                            LorsaTraSdk.setFunctionMode(functionMode);
                            LorsaTraSdk.openMainScreen();
                        }
                        finish();
                    } else {
                        Intent intent = new Intent();
                        if (flowType.equals("FLOW_FORGET_PASSWORD") || flowType.equals("FLOW_FORGET_PAYMENT_CODE")) {
                            intent.putExtra("USER_ACTION_ID", userActionId);
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else {
                    clearCodeInputs();
                    if (json.has("err_code")) {
                        String code = json.getString("err_code");
                        new SimpleAlertBuilder(SmsVerifyActivity.this, ErrorCodes.getInstance().withResponse(json).getErrorMessage(code)).show();
                    }
                }
            } catch (Exception ex) {
                dismissProgressDialog();
                LorsaTraSdk.logException(ex);
                new SimpleAlertBuilder(SmsVerifyActivity.this, StringIds.GENERAL_ERROR).show();
            }
        }
    };

    // 送出驗證碼型 API
    private void sendVerifyRequest(JSONObject postData, String endpoint) {
        try {
            ApiRequest request = new ApiRequest(LorsaTraSdk.buildApiUrl(endpoint), postData, verifyResultListener, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissProgressDialog();
                    LorsaTraSdk.logMessage(error.toString());
                    new SimpleAlertBuilder(SmsVerifyActivity.this, StringIds.GENERAL_ERROR).show();
                }
            });
            LorsaTraSdk.getInstance().enqueue(request);
        } catch (Exception ex) {
            dismissProgressDialog();
            LorsaTraSdk.logException(ex);
            new SimpleAlertBuilder(this, StringIds.GENERAL_ERROR).show();
        }
    }

    // 觸發驗證碼型 API (重新發送)
    private void sendTriggerRequest(JSONObject postData, String endpoint) {
        try {
            clearCodeInputs();
            ApiRequest request = new ApiRequest(LorsaTraSdk.buildApiUrl(endpoint), postData, deviceCaptchaListener, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissProgressDialog();
                    enableResend();
                    LorsaTraSdk.logMessage(error.toString());
                    new SimpleAlertBuilder(SmsVerifyActivity.this, StringIds.GENERAL_ERROR).show();
                }
            });
            LorsaTraSdk.getInstance().enqueue(request);
        } catch (Exception ex) {
            dismissProgressDialog();
            enableResend();
            LorsaTraSdk.logException(ex);
            new SimpleAlertBuilder(this, StringIds.GENERAL_ERROR).show();
        }
    }

    /**
     * Used on every failed send so the user can request again at once instead of waiting for a
     * countdown that was never restarted.
     */
    private void enableResend() {
        timeUp = true;
        updateResendButton();
    }

    /**
     * Builds the code from box 1 to box 5, for example boxes 1,2,3,4,5 give "12345". A code
     * rejected by InputValidator only shows an alert and sends nothing. Each flow posts to its own
     * verify endpoint, and all of them reply to verifyResultListener. A flowType that matches none
     * of the branches sends nothing.
     */
    private void submitCaptcha() {
        String digits = digitBox1.getText().toString()
                + digitBox2.getText().toString()
                + digitBox3.getText().toString()
                + digitBox4.getText().toString()
                + digitBox5.getText().toString();

        if (!InputValidator.isValidCode(digits)) {
            new SimpleAlertBuilder(this, getResources().getString(StringIds.INVALID_CAPTCHA)).show();
            return;
        }

        if (flowType.equals("FLOW_FORGET_PASSWORD")) {
            try {
                JSONObject body = new JSONObject();
                body.put("user_action_id", userActionId);
                body.put("captcha", digits);
                ApiRequest request = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/auth/v2/verify-set-login-password"),
                        body, verifyResultListener, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dismissProgressDialog();
                                LorsaTraSdk.logMessage(error.toString());
                                new SimpleAlertBuilder(SmsVerifyActivity.this, StringIds.GENERAL_ERROR).show();
                            }
                        });
                LorsaTraSdk.getInstance().enqueue(request);
            } catch (Exception ex) {
                dismissProgressDialog();
                LorsaTraSdk.logException(ex);
                new SimpleAlertBuilder(this, StringIds.GENERAL_ERROR).show();
            }
        } else if (flowType.equals("FLOW_FORGET_PAYMENT_CODE")) {
            try {
                JSONObject body = new JSONObject();
                body.put("user_action_id", userActionId);
                body.put("captcha", digits);
                ApiRequest request = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/user/v2/verify-set-payment-code"),
                        body, verifyResultListener, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dismissProgressDialog();
                                LorsaTraSdk.logMessage(error.toString());
                                new SimpleAlertBuilder(SmsVerifyActivity.this, StringIds.GENERAL_ERROR).show();
                            }
                        });
                LorsaTraSdk.getInstance().enqueue(request);
            } catch (Exception ex) {
                dismissProgressDialog();
                LorsaTraSdk.logException(ex);
                new SimpleAlertBuilder(this, StringIds.GENERAL_ERROR).show();
            }
        } else if (flowType.equals("FLOW_REGISTER")) {
            try {
                JSONObject body = new JSONObject();
                body.put("captcha", digits);
                ApiRequest request = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/auth/v2/verify-device"),
                        body, verifyResultListener, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dismissProgressDialog();
                                LorsaTraSdk.logMessage(error.toString());
                                new SimpleAlertBuilder(SmsVerifyActivity.this, StringIds.GENERAL_ERROR).show();
                            }
                        });
                LorsaTraSdk.getInstance().enqueue(request);
            } catch (Exception ex) {
                dismissProgressDialog();
                LorsaTraSdk.logException(ex);
                new SimpleAlertBuilder(this, StringIds.GENERAL_ERROR).show();
            }
        } else if (flowType.equals("FLOW_APP_DEVICE")) {
            try {
                JSONObject body = new JSONObject();
                body.put("user_action_id", userActionId);
                body.put("captcha", digits);
                sendVerifyRequest(body, "/api/user/v2/verify-app-device");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Box 5 is cleared first. Otherwise the digit watcher would still see a digit in box 5 while
     * the earlier boxes empty, and would submit a partial code again. Each clear also lets
     * onTextChanged move focus backwards, and the last three lines then place focus and the
     * keyboard on box 1.
     */
    private void clearCodeInputs() {
        digitBox5.setText("");
        digitBox4.setText("");
        digitBox3.setText("");
        digitBox2.setText("");
        digitBox1.setText("");

        digitBox1.requestFocus();
        InputConnection ic = digitBox1.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setTarget(digitBox1);
    }

    /**
     * Called by the resend click after the timer is cancelled and timeUp is reset, so
     * updateResendButton shows the countdown again and locks the label while the request is in
     * flight. The body depends on the flow: phone and idno for forgotten password, idno only for
     * forgotten payment code, phone for registration, and an empty body for app device.
     */
    private void requestCode() {
        updateResendButton();
        showProgressDialog();

        if (flowType.equals("FLOW_FORGET_PASSWORD")) {
            try {
                clearCodeInputs();
                JSONObject body = new JSONObject();
                body.put("phone", mobileNumber);
                body.put("idno", idNo);
                ApiRequest request = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/auth/v2/trigger-set-login-password"),
                        body, passwordSendListener, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dismissProgressDialog();
                                enableResend();
                                LorsaTraSdk.logMessage(error.toString());
                                new SimpleAlertBuilder(SmsVerifyActivity.this, StringIds.GENERAL_ERROR).show();
                            }
                        });
                LorsaTraSdk.getInstance().enqueue(request);
            } catch (Exception ex) {
                dismissProgressDialog();
                enableResend();
                LorsaTraSdk.logException(ex);
                new SimpleAlertBuilder(this, StringIds.GENERAL_ERROR).show();
            }
        } else if (flowType.equals("FLOW_FORGET_PAYMENT_CODE")) {
            try {
                clearCodeInputs();
                JSONObject body = new JSONObject();
                body.put("idno", idNo);
                ApiRequest request = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/user/v2/trigger-set-payment-code"),
                        body, paymentSendListener, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dismissProgressDialog();
                                enableResend();
                                LorsaTraSdk.logMessage(error.toString());
                                new SimpleAlertBuilder(SmsVerifyActivity.this, StringIds.GENERAL_ERROR).show();
                            }
                        });
                LorsaTraSdk.getInstance().enqueue(request);
            } catch (Exception ex) {
                dismissProgressDialog();
                enableResend();
                LorsaTraSdk.logException(ex);
                new SimpleAlertBuilder(this, StringIds.GENERAL_ERROR).show();
            }
        } else if (flowType.equals("FLOW_REGISTER")) {
            try {
                clearCodeInputs();
                JSONObject body = new JSONObject();
                body.put("phone", mobileNumber);
                ApiRequest request = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/auth/v2/send-device-captcha"),
                        body, deviceCaptchaListener, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                dismissProgressDialog();
                                enableResend();
                                LorsaTraSdk.logMessage(error.toString());
                                new SimpleAlertBuilder(SmsVerifyActivity.this, StringIds.GENERAL_ERROR).show();
                            }
                        });
                LorsaTraSdk.getInstance().enqueue(request);
            } catch (Exception ex) {
                dismissProgressDialog();
                enableResend();
                LorsaTraSdk.logException(ex);
                new SimpleAlertBuilder(this, StringIds.GENERAL_ERROR).show();
            }
        } else if (flowType.equals("FLOW_APP_DEVICE")) {
            // This branch does not clear the boxes itself; sendTriggerRequest does that.
            JSONObject body = new JSONObject();
            sendTriggerRequest(body, "/api/user/v2/trigger-verify-app-device");
        }
    }

    /**
     * The resend label reads as a suffix to the countdown text while it is locked, and as a
     * standalone clickable action once the countdown is hidden.
     */
    private void updateResendButton() {
        if (timeUp) {
            countdownView.setVisibility(View.GONE);
            resendView.setClickable(true);
            resendView.setText("重新發送驗證碼");
            resendView.setTextColor(getResources().getColor(StringResIds.RESEND_ENABLED));
        } else {
            countdownView.setVisibility(View.VISIBLE);
            resendView.setClickable(false);
            resendView.setText("後可重新發送驗證碼");
            resendView.setTextColor(getResources().getColor(StringResIds.RESEND_DISABLED));
        }
    }

    /**
     * All five boxes share one watcher, so any digit change re-checks the whole row.
     */
    private void bindListeners() {
        digitBox1.addTextChangedListener(digitWatcher);
        digitBox2.addTextChangedListener(digitWatcher);
        digitBox3.addTextChangedListener(digitWatcher);
        digitBox4.addTextChangedListener(digitWatcher);
        digitBox5.addTextChangedListener(digitWatcher);

        resendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps the old timer from finishing mid-request and flipping
                // timeUp back to true.
                countDownTimer.cancel();
                timeUp = false;
                requestCode();
            }
        });

        // Back clears box 5 when it is the target and holds a digit. Otherwise it clears the box
        // before the current target, which is still empty, and
        // then moves focus and the keyboard there. On box 1 it does nothing.
        keyboard.setBackClickListener(new NumericKeyboard.BackClickListener() {
            @Override
            public void onBack() {
                if (keyboard.getTarget() == digitBox5 && digitBox5.getText().length() > 0) {
                    digitBox5.setText("");
                } else if (keyboard.getTarget() == digitBox5) {
                    digitBox5.clearFocus();
                    digitBox4.requestFocus();
                    digitBox4.setText("");
                    // The box was just emptied, so this puts the cursor at position 0 before the
                    // keyboard is attached.
                    digitBox4.setSelection(digitBox4.getText().length());
                    InputConnection ic = digitBox4.onCreateInputConnection(new EditorInfo());
                    keyboard.setInputConnection(ic);
                    keyboard.setTarget(digitBox4);
                } else if (keyboard.getTarget() == digitBox4) {
                    digitBox4.clearFocus();
                    digitBox3.requestFocus();
                    digitBox3.setText("");
                    digitBox3.setSelection(digitBox3.getText().length());
                    InputConnection ic = digitBox3.onCreateInputConnection(new EditorInfo());
                    keyboard.setInputConnection(ic);
                    keyboard.setTarget(digitBox3);
                } else if (keyboard.getTarget() == digitBox3) {
                    digitBox3.clearFocus();
                    digitBox2.requestFocus();
                    digitBox2.setText("");
                    digitBox2.setSelection(digitBox2.getText().length());
                    InputConnection ic = digitBox2.onCreateInputConnection(new EditorInfo());
                    keyboard.setInputConnection(ic);
                    keyboard.setTarget(digitBox2);
                } else if (keyboard.getTarget() == digitBox2) {
                    digitBox2.clearFocus();
                    digitBox1.requestFocus();
                    digitBox1.setText("");
                    digitBox1.setSelection(digitBox1.getText().length());
                    InputConnection ic = digitBox1.onCreateInputConnection(new EditorInfo());
                    keyboard.setInputConnection(ic);
                    keyboard.setTarget(digitBox1);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.SMS_VERIFY;
    }

    @Override
    protected boolean shouldConfirmClose() {
        return true;
    }

    /**
     * The launching intent must carry FROM, because every branch compares against it.
     * FLOW_REGISTER reads no idno or user action id, and only the two forgotten flows read IDNO.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWhiteToolbar();

        flowType = getIntent().getStringExtra("FROM");
        if (flowType.equals("FLOW_FORGET_PASSWORD")) {
            idNo = getIntent().getStringExtra("IDNO");
            userActionId = getIntent().getStringExtra("USER_ACTION_ID");
        } else if (flowType.equals("FLOW_FORGET_PAYMENT_CODE")) {
            idNo = getIntent().getStringExtra("IDNO");
            userActionId = getIntent().getStringExtra("USER_ACTION_ID");
        } else if (flowType.equals("FLOW_APP_DEVICE")) {
            if (getIntent().getStringExtra("FUNCTION_MODE") != null) {
                functionMode = getIntent().getStringExtra("FUNCTION_MODE");
            }
            userActionId = getIntent().getStringExtra("USER_ACTION_ID");
            addCreditCard = getIntent().getBooleanExtra("ADD_CREDIT_CARD", false);
        }
        mobileNumber = getIntent().getStringExtra("MOBILE_NUMBER");

        phoneView = (TextView) findViewById(ViewIds.PHONE_VIEW);
        titleView8 = (TextView) findViewById(ViewIds.TITLE_VIEW);
        digitBox1 = (EditText) findViewById(ViewIds.DIGIT_BOX_1);
        digitBox2 = (EditText) findViewById(ViewIds.DIGIT_BOX_2);
        digitBox3 = (EditText) findViewById(ViewIds.DIGIT_BOX_3);
        digitBox4 = (EditText) findViewById(ViewIds.DIGIT_BOX_4);
        digitBox5 = (EditText) findViewById(ViewIds.DIGIT_BOX_5);
        countdownView = (TextView) findViewById(ViewIds.COUNTDOWN_VIEW);
        resendView = (TextView) findViewById(ViewIds.RESEND_VIEW);

        keyboard = (NumericKeyboard) findViewById(ViewIds.KEYBOARD);
        // Sets the keyboard's hide button view to false; NumericKeyboard's code is not part of
        // this class.
        keyboard.setHideBtnView(false);

        ThemeManager.applyTitleTheme(this, titleView8);
        // The system keyboard is disabled on every box so that digits come only from the on-screen
        // numeric keyboard.
        LorsaTraSdk.disableSoftKeyboard(this, digitBox1);
        LorsaTraSdk.disableSoftKeyboard(this, digitBox2);
        LorsaTraSdk.disableSoftKeyboard(this, digitBox3);
        LorsaTraSdk.disableSoftKeyboard(this, digitBox4);
        LorsaTraSdk.disableSoftKeyboard(this, digitBox5);

        digitBox1.requestFocus();
        InputConnection ic = digitBox1.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setTarget(digitBox1);
        phoneView.setText(NonceGenerator.maskPhone(mobileNumber));

        bindListeners();
        // The countdown starts on entry with no request made here, so a code must already have
        // been sent before this screen opens.
        startCountdown();
        // Locks the resend label until the countdown finishes.
        resendView.setClickable(false);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the timer from calling onFinish or onTick, which touch these
        // views, after the activity is destroyed.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Watches all five boxes. onTextChanged moves focus forward, and afterTextChanged submits once
     * box 5 holds one character.
     */
    TextWatcher digitWatcher = new TextWatcher() {
        // This runs after every edit to any box, including the clears in clearCodeInputs. Clearing
        // box 5 first keeps this check false while the other boxes are emptied.
        public void afterTextChanged(Editable s) {
            if (digitBox5.getText().toString().length() == 1) {
                submitCaptcha();
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Each check finds the longest filled prefix of boxes and moves focus to the next box, but
        // only if every later box is empty. For example, typing 7 into box 1 while boxes 2 to 5
        // are empty moves focus and the keyboard to box 2. Once all five hold a digit, focus goes
        // to the phone view just before afterTextChanged submits.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String text1 = digitBox1.getText().toString();
            String text2 = digitBox2.getText().toString();
            String text3 = digitBox3.getText().toString();
            String text4 = digitBox4.getText().toString();
            String text5 = digitBox5.getText().toString();

            if (text1.length() == 1) {
                if (text2.length() == 0 && text3.length() == 0 && text4.length() == 0 && text5.length() == 0) {
                    digitBox1.clearFocus();
                    digitBox2.requestFocus();
                    InputConnection ic = digitBox2.onCreateInputConnection(new EditorInfo());
                    keyboard.setInputConnection(ic);
                    keyboard.setTarget(digitBox2);
                }
            }
            if (text1.length() == 1 && text2.length() == 1) {
                if (text3.length() == 0 && text4.length() == 0 && text5.length() == 0) {
                    digitBox2.clearFocus();
                    digitBox3.requestFocus();
                    InputConnection ic = digitBox3.onCreateInputConnection(new EditorInfo());
                    keyboard.setInputConnection(ic);
                    keyboard.setTarget(digitBox3);
                }
            }
            if (text1.length() == 1 && text2.length() == 1 && text3.length() == 1) {
                if (text4.length() == 0 && text5.length() == 0) {
                    digitBox3.clearFocus();
                    digitBox4.requestFocus();
                    InputConnection ic = digitBox4.onCreateInputConnection(new EditorInfo());
                    keyboard.setInputConnection(ic);
                    keyboard.setTarget(digitBox4);
                }
            }
            if (text1.length() == 1 && text2.length() == 1 && text3.length() == 1 && text4.length() == 1) {
                if (text5.length() == 0) {
                    digitBox4.clearFocus();
                    digitBox5.requestFocus();
                    InputConnection ic = digitBox5.onCreateInputConnection(new EditorInfo());
                    keyboard.setInputConnection(ic);
                    keyboard.setTarget(digitBox5);
                }
            }
            if (text1.length() == 1 && text2.length() == 1 && text3.length() == 1 && text4.length() == 1 && text5.length() == 1) {
                digitBox5.clearFocus();
                phoneView.requestFocus();
            }
        }
    };

    /**
     * Cancels any previous timer so only one countdown runs, then counts down 60 seconds in
     * one-second ticks. When it finishes, the boxes are cleared so a half-typed code is dropped,
     * and the resend label is unlocked.
     */
    protected void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onFinish() {
                timeUp = true;
                clearCodeInputs();
                updateResendButton();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // The cast binds before the division, so 59000 ms becomes 59 seconds.
                millisUntilFinished = (int) millisUntilFinished / 1000;
                // With 59 seconds this gives minutes 0 and seconds 59, which the two-digit
                // formatter shows as "00:59".
                long minutes = (int) millisUntilFinished / 60;
                long seconds = millisUntilFinished % 60;
                NumberFormat formatter = NumberFormat.getInstance();
                formatter.setMinimumIntegerDigits(2);
                countdownView.setText(formatter.format(minutes) + ":" + formatter.format(seconds));
            }
        }.start();
    }
}
