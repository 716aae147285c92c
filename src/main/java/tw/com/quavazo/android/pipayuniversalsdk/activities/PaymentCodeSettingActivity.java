/*
 * Lets the user choose a payment code, enter it twice, and send it to the set-payment-code
 * endpoint. The FROM intent extra selects the flow: FLOW_FORGET_PAYMENT_CODE shows a back button
 * and sends USER_ACTION_ID along with the code, while FLOW_SET_PAYMENT_CODE asks for confirmation
 * before leaving on back press. A shared TextWatcher and focus listener keep the NumericKeyboard
 * bound to the focused field and move focus to the confirmation field once four characters are
 * typed. On success the activity returns RESULT_OK and finishes; failures dismiss the progress
 * dialog and usually show an alert.
 */
package tw.com.quavazo.android.pipayuniversalsdk.activities;

import app.payment2.ErrorCodes;
import app.payment2.InputValidator;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONObject;

import payment.ui.ButtonDialog;
import payment.ui.MessageDialog;
import payment.ui.SimpleAlertBuilder;
import api.ApiRequest;
import lorsatra.LorsaTraSdk;
import lorsatra.LayoutIds;
import lorsatra.StringIds;
import lorsatra.ViewIds;
import theme.ThemeManager;

import tw.com.quavazo.android.pipayuniversalsdk.views.NumericKeyboard;

public class PaymentCodeSettingActivity extends BaseActivity {
    private EditText codeInput;
    private EditText confirmInput;
    private Button nextButton;
    private TextView titleView7;
    private String fromFlow;
    private String userActionId;
    private NumericKeyboard keyboard;
    /**
     * This is the field that last gained focus; the watcher reads it so that it acts only while
     * the first field is focused.
     */
    private EditText focusedEditText;

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityPaymentCodeSetting;
    }

    @Override
    protected boolean shouldConfirmClose() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // fromFlow comes from the FROM extra, and a missing extra makes these equals calls throw,
        // so callers must supply it.
        if (fromFlow.equals("FLOW_SET_PAYMENT_CODE")) {
            MessageDialog dialog = new MessageDialog(this, getResources().getString(StringIds.leaveSettingConfirm));
            dialog.setSecondaryText(LorsaTraSdk.getContext().getString(StringIds.secondaryButtonText));
            dialog.setPrimaryText(getResources().getString(StringIds.primaryButtonText));
            dialog.setCallback(new ButtonDialog.DialogCallback() {
                @Override
                public void onPrimary() {
                    // Confirming leaves the whole SDK flow through finishAllActivities, not just
                    // this screen.
                    LorsaTraSdk.finishAllActivities(getApplicationContext());

                }

                @Override
                public void onSecondary() {
                }
            });
            dialog.show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fromFlow = getIntent().getStringExtra("FROM");

        // Only the forgot-code flow carries a user action id, and submitPaymentCode adds it to the
        // request.
        if (fromFlow.equals("FLOW_FORGET_PAYMENT_CODE")) {
            showBackButton();
            userActionId = getIntent().getStringExtra("USER_ACTION_ID");
        } else {
            showCloseButton();
        }


        titleView7 = (TextView) findViewById(ViewIds.titleText);
        ThemeManager.styleTitle(this, titleView7);

        codeInput = (EditText) findViewById(ViewIds.paymentCodeInput);
        confirmInput = (EditText) findViewById(ViewIds.paymentCodeConfirmInput);
        nextButton = (Button) findViewById(ViewIds.confirmButton);
        nextButton.post(new Runnable() {
            @Override
            public void run() {
                nextButton.setBackground(ThemeManager.createButtonBackground(context, nextButton.getHeight()));
                nextButton.setTextColor(ThemeManager.getInstance().getButtonTextColor());
            }
        });

        keyboard = (NumericKeyboard) findViewById(ViewIds.numericKeyboard);
        keyboard.setHideBtnView(false);

        // The system keyboard is suppressed, so input comes only from the NumericKeyboard.
        LorsaTraSdk.disableSoftKeyboard(this, codeInput);
        LorsaTraSdk.disableSoftKeyboard(this, confirmInput);

        // requestFocus runs before bindListeners registers the focus listener, so focusedEditText
        // and the keyboard binding are set by hand here.
        codeInput.requestFocus();
        focusedEditText = codeInput;
        InputConnection inputConnection = codeInput.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(inputConnection);
        keyboard.setTarget(codeInput);

        bindListeners();
    }

    private void bindListeners() {
        codeInput.addTextChangedListener(textWatcher);
        confirmInput.addTextChangedListener(textWatcher);

        codeInput.setOnFocusChangeListener(focusListener);
        confirmInput.setOnFocusChangeListener(focusListener);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString();
                String confirmCode = confirmInput.getText().toString();
                // The format check applies to the first field only; the confirmation must then
                // match it exactly, otherwise the mismatch alert is shown.
                if (InputValidator.isValidPaymentCode(codeInput.getText().toString())) {
                    if (code.equals(confirmCode)) {
                        // The progress dialog shown here is dismissed by the error paths; on
                        // success the activity finishes instead.
                        showProgressDialog();
                        submitPaymentCode();
                    } else {
                        new SimpleAlertBuilder(PaymentCodeSettingActivity.this, getResources().getString(StringIds.paymentCodeMismatch)).show();
                    }
                } else {
                    new SimpleAlertBuilder(PaymentCodeSettingActivity.this, getResources().getString(StringIds.paymentCodeFormatError)).show();
                }
            }
        });
    }

    private void submitPaymentCode() {
        try {
            JSONObject body = new JSONObject();
            body.put("payment_code", codeInput.getText().toString());
            if (fromFlow.equals("FLOW_FORGET_PAYMENT_CODE")) {
                body.put("user_action_id", userActionId);
            }

            // Transport errors go to this inline listener, while server replies, failures
            // included, go to responseListener.
            final ApiRequest request = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/user/v2/set-payment-code"), body, responseListener, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissProgressDialog();
                    LorsaTraSdk.logMessage(error.toString());
                    new SimpleAlertBuilder(PaymentCodeSettingActivity.this, StringIds.errorGeneric).show();
                }
            });

            LorsaTraSdk.getInstance().enqueue(request);
        } catch (Exception e) {
            dismissProgressDialog();
            LorsaTraSdk.logException(e);
            new SimpleAlertBuilder(PaymentCodeSettingActivity.this, StringIds.errorGeneric).show();
        }
    }

    private Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject result) {
            try {
                JSONObject response = new JSONObject(result.getString("response"));
                if ("success".equals(response.getString("result"))) {
                    // This is skipped in the forgot-code flow; otherwise the SDK's further-actions
                    // list is changed in place.
                    if (!fromFlow.equals("FLOW_FORGET_PAYMENT_CODE")) {
                        // Drop the completed payment code step from the pending actions
                        ArrayList list = LorsaTraSdk.getFurtherActions().getActions();

                        for (int i = 0; i < list.size(); i ++) {
                            if (list.get(i).equals("payment_code")) {
                                list.remove(list.get(i));
                            }
                        }
                    }

                    Intent intent = new Intent();
                    // RESULT_OK with an empty intent tells the caller the code was set.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    dismissProgressDialog();
                    // A failure without err_code only dismisses the dialog and shows no message.
                    if (response.has("err_code")) {
                        String errCode = response.getString("err_code");
                        // The alert text comes from ErrorCodes for this err_code, which is given
                        // the whole response.
                        new SimpleAlertBuilder(PaymentCodeSettingActivity.this, ErrorCodes.getInstance().withResponse(response).getErrorMessage(errCode)).show();
                    }
                }

            } catch (Exception e) {
                dismissProgressDialog();
                LorsaTraSdk.logException(e);
                new SimpleAlertBuilder(PaymentCodeSettingActivity.this, StringIds.errorGeneric).show();
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Both fields share this watcher, so it checks which one has focus; only the first
            // field triggers the move.
            int focusedId = focusedEditText.getId();
            if (ViewIds.paymentCodeInput == focusedId) {
                // At four characters, focus jumps to the confirmation field and the keyboard is
                // rebound to it, so the user keeps typing without a tap.
                if (codeInput.getText().length() == 4) {
                    codeInput.clearFocus();
                    confirmInput.requestFocus();
                    InputConnection inputConnection = confirmInput.onCreateInputConnection(new EditorInfo());
                    keyboard.setInputConnection(inputConnection);
                    keyboard.setTarget(confirmInput);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only a field that gains focus is recorded and bound; losing focus changes nothing.
            if (hasFocus) {
                focusedEditText = (EditText) v;
            }

            if (keyboard != null && hasFocus) {
                InputConnection inputConnection = focusedEditText.onCreateInputConnection(new EditorInfo());
                keyboard.setInputConnection(inputConnection);
                keyboard.setTarget(focusedEditText);
            }
        }
    };
}
