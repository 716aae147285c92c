/*
 * Collects an identity number and runs one of three flows chosen by the "FROM" extra read in
 * onCreate. For registration, checkIdno asks the server whether the number is already used and, if
 * not, opens LinkPasswdActivity. For a forgotten password or payment code, a trigger request
 * returns a user_action_id and opens SmsVerifyActivity. onActivityResult then chains on by request
 * code to the password or payment-code setting screen, and finishes this screen with RESULT_OK
 * once that screen returns OK. Every request reads the typed number from idnoInput, and the
 * response handlers read it again when they forward it.
 */
package tw.com.quavazo.android.pipayuniversalsdk.activities;

import api.ApiRequest;
import app.payment2.ErrorCodes;
import app.payment2.InputValidator;
import theme.ThemeManager;
import payment.ui.SimpleAlertBuilder;
import lorsatra.LayoutIds;
import lorsatra.LorsaTraSdk;
import lorsatra.StringIds;
import lorsatra.ViewIds;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class LinkIdnoActivity extends BaseActivity {

    /**
     * Holds the "FROM" extra. It sets the title in onCreate and picks which request the next
     * button sends. Only FLOW_REGISTER, FLOW_FORGET_PASSWORD and FLOW_FORGET_PAYMENT_CODE are
     * matched; any other value leaves the title as laid out, and a valid number then triggers
     * nothing.
     */
    private String flow;
    /**
     * Set only in the register flow, where it is forwarded to LinkPasswdActivity; other flows
     * leave it null and never read it.
     */
    private String registerName;

    /**
     * Taken from the incoming intent. It is sent as "phone" to trigger-set-login-password and
     * copied into the bundles for LinkPasswdActivity and SmsVerifyActivity.
     */
    private String mobileNumber;
    private EditText idnoInput;
    private Button nextButton;
    private TextView titleView5;
    private TextView hintView;

    /**
     * Posts the current input as "idno" to check-idno, with the answer handled by
     * checkIdnoListener. A network failure and an exception while building the body end the same
     * way: the progress dialog is dismissed and a generic error is shown.
     */
    private void checkIdno() {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("idno", idnoInput.getText().toString());

            ApiRequest req = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/auth/v2/check-idno"), jsonBody, checkIdnoListener, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    dismissProgressDialog();
                    LorsaTraSdk.logMessage(e.toString());
                    new SimpleAlertBuilder(LinkIdnoActivity.this, StringIds.GENERIC_ERROR).show();
                }
            });
            // enqueue returns at once, and the result arrives later on one of the two listeners.
            LorsaTraSdk.getInstance().enqueue(req);

        } catch (Exception e) {
            dismissProgressDialog();
            LorsaTraSdk.logException(e);
            new SimpleAlertBuilder(LinkIdnoActivity.this, StringIds.GENERIC_ERROR).show();
        }

    }

    /**
     * Handles the check-idno reply. The field is set when the activity is constructed, so it
     * already exists when a click calls checkIdno.
     */
    private Response.Listener checkIdnoListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            handleCheckIdnoResponse((JSONObject)response);
        }

        private void handleCheckIdnoResponse(JSONObject response) {
            try {
                dismissProgressDialog();

                // The reply's "response" member carries JSON as a string, so it is parsed a second
                // time and replaces the outer object. If it is missing or malformed, an exception
                // is thrown and the catch shows the generic error.
                response = new JSONObject(response.getString("response"));
                // When result is not "success" and there is no err_code, the dialog is dismissed
                // and nothing is shown.
                if ("success".equals(response.getString("result"))) {
                    String isUsed = response.getString("is_used");

                    // Boolean.valueOf treats only "true" (any case) as used. Any other string
                    // counts as unused and moves on, while a used ID shows a message.
                    if (!Boolean.valueOf(isUsed)) {
                        Intent intent = new Intent(LinkIdnoActivity.this, LinkPasswdActivity.class);
                        Bundle bundle = new Bundle();
                        // The number is read from the field when the reply arrives, not when the
                        // request was sent, so an edit made during the request is what gets
                        // forwarded.
                        bundle.putString("IDNO", idnoInput.getText().toString());
                        bundle.putString("MOBILE_NUMBER", mobileNumber);
                        bundle.putString("REGISTER_NAME", registerName);
                        bundle.putString("FROM", "FLOW_REGISTER");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        new SimpleAlertBuilder(LinkIdnoActivity.this, "此身分證字號已被使用").show();
                    }
                } else if (response.has("err_code")) {
                    String err_code = response.getString("err_code");

                    // ErrorCodes turns err_code into a message, with the whole parsed reply
                    // available to it.
                    new SimpleAlertBuilder(LinkIdnoActivity.this, ErrorCodes.getInstance().withResponse(response).getErrorMessage(err_code)).show();
                }
            } catch (Exception e) {
                dismissProgressDialog();
                LorsaTraSdk.logException(e);
                new SimpleAlertBuilder(LinkIdnoActivity.this, StringIds.GENERIC_ERROR).show();
            }
        }
    };

    /**
     * Starts password recovery by sending both the typed number and mobileNumber. Failures are
     * handled the same way as in checkIdno.
     */
    private void triggerSetLoginPassword() {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("idno", idnoInput.getText().toString());
            jsonBody.put("phone", mobileNumber);

            ApiRequest req = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/auth/v2/trigger-set-login-password"), jsonBody, triggerPasswordListener, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    dismissProgressDialog();
                    LorsaTraSdk.logMessage(e.toString());
                    new SimpleAlertBuilder(LinkIdnoActivity.this, StringIds.GENERIC_ERROR).show();
                }
            });
            LorsaTraSdk.getInstance().enqueue(req);

        } catch (Exception e) {
            dismissProgressDialog();
            LorsaTraSdk.logException(e);
            new SimpleAlertBuilder(LinkIdnoActivity.this, StringIds.GENERIC_ERROR).show();
        }
    }

    /**
     * On success, reads user_action_id and opens SMS verification. A missing user_action_id throws
     * and falls to the generic error.
     */
    private Response.Listener triggerPasswordListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            handleTriggerPasswordResponse((JSONObject)response);
        }

        private void handleTriggerPasswordResponse(JSONObject response) {
            try {
                dismissProgressDialog();

                response = new JSONObject(response.getString("response"));
                if ("success".equals(response.getString("result"))) {
                    String user_action_id = response.getString("user_action_id");

                    Intent intent = new Intent(LinkIdnoActivity.this, SmsVerifyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("USER_ACTION_ID", user_action_id);
                    bundle.putString("MOBILE_NUMBER", mobileNumber);
                    bundle.putString("IDNO", idnoInput.getText().toString());
                    bundle.putString("FROM","FLOW_FORGET_PASSWORD");
                    intent.putExtras(bundle);
                    // Request code 84 makes onActivityResult send a verified result on to
                    // LinkPasswdActivity.
                    startActivityForResult(intent, 84);

                } else if (response.has("err_code")) {
                    String err_code = response.getString("err_code");

                    new SimpleAlertBuilder(LinkIdnoActivity.this, ErrorCodes.getInstance().withResponse(response).getErrorMessage(err_code)).show();
                }
            } catch (Exception e) {
                dismissProgressDialog();
                LorsaTraSdk.logException(e);
                new SimpleAlertBuilder(LinkIdnoActivity.this, StringIds.GENERIC_ERROR).show();
            }
        }
    };


    /**
     * Starts payment-code recovery. Unlike triggerSetLoginPassword, it sends only the number and
     * no phone.
     */
    private void triggerSetPaymentCode() {
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("idno", idnoInput.getText().toString());

            ApiRequest req = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/user/v2/trigger-set-payment-code"), jsonBody, triggerPaymentCodeListener, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    dismissProgressDialog();
                    LorsaTraSdk.logMessage(e.toString());
                    new SimpleAlertBuilder(LinkIdnoActivity.this, StringIds.GENERIC_ERROR).show();
                }
            });
            LorsaTraSdk.getInstance().enqueue(req);

        } catch (Exception e) {
            dismissProgressDialog();
            LorsaTraSdk.logException(e);
            new SimpleAlertBuilder(LinkIdnoActivity.this, StringIds.GENERIC_ERROR).show();
        }
    }

    private Response.Listener triggerPaymentCodeListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            handleTriggerPaymentCodeResponse((JSONObject)response);
        }

        private void handleTriggerPaymentCodeResponse(JSONObject response) {
            try {
                dismissProgressDialog();

                response = new JSONObject(response.getString("response"));
                if ("success".equals(response.getString("result"))) {
                    String user_action_id = response.getString("user_action_id");

                    Intent intent = new Intent(LinkIdnoActivity.this, SmsVerifyActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("USER_ACTION_ID", user_action_id);
                    bundle.putString("MOBILE_NUMBER", mobileNumber);
                    bundle.putString("IDNO", idnoInput.getText().toString());
                    bundle.putString("FROM", "FLOW_FORGET_PAYMENT_CODE");
                    intent.putExtras(bundle);
                    // Request code 88 makes onActivityResult send a verified result on to
                    // PaymentCodeSettingActivity.
                    startActivityForResult(intent, 88);

                } else if (response.has("err_code")) {
                    String err_code = response.getString("err_code");

                    new SimpleAlertBuilder(LinkIdnoActivity.this, ErrorCodes.getInstance().withResponse(response).getErrorMessage(err_code)).show();
                }
            } catch (Exception e) {
                dismissProgressDialog();
                LorsaTraSdk.logException(e);
                new SimpleAlertBuilder(LinkIdnoActivity.this, StringIds.GENERIC_ERROR).show();
            }
        }
    };


    @Override
    protected boolean shouldConfirmClose() {
        // Answers true, while LinkMobileNumberActivity answers false.
        return true;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.LINK_IDNO;
    }

    /**
     * Drives the recovery chains by request code: 84 leads to LinkPasswdActivity (85), 88 leads to
     * PaymentCodeSettingActivity (83), and 83 or 85 returning OK finishes this screen with
     * RESULT_OK. For example, SMS verification returns OK with USER_ACTION_ID "u1", which opens
     * LinkPasswdActivity; when that returns OK, this activity finishes. Any other result code
     * leaves the user on this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 84:
                if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    String userActionId = data.getExtras().getString("USER_ACTION_ID");
                    // A missing or empty user_action_id stops the chain without any message.
                    if (!TextUtils.isEmpty(userActionId)) {
                        Intent intent = new Intent(LinkIdnoActivity.this, LinkPasswdActivity.class);
                        Bundle bundle = new Bundle();
                        // Only the action id and the flow are passed on; the ID and mobile number
                        // are not.
                        bundle.putString("USER_ACTION_ID", userActionId);
                        bundle.putString("FROM", "FLOW_FORGET_PASSWORD");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 85);
                    }
                }
                break;
            case 88:
                if(resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                    String userActionId = data.getExtras().getString("USER_ACTION_ID");
                    if (!TextUtils.isEmpty(userActionId)) {
                        Intent intent = new Intent(this, PaymentCodeSettingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("USER_ACTION_ID", userActionId);
                        bundle.putString("FROM", "FLOW_FORGET_PAYMENT_CODE");
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 83);
                    }
                }
                break;
            case 83:
                if(resultCode == Activity.RESULT_OK)
                {

                    Intent result = new Intent();
                    // The empty intent carries no data; RESULT_OK alone tells the caller the flow
                    // completed.
                    setResult(RESULT_OK, result);
                    finish();
                }
                break;
            case 85:
                if(resultCode == Activity.RESULT_OK)
                {
                    Intent result = new Intent();
                    setResult(RESULT_OK, result);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWhiteToolbar();

        // flow.equals is called on this value below with no null check, so callers must supply
        // "FROM".
        flow = getIntent().getStringExtra("FROM");
        mobileNumber = getIntent().getStringExtra("MOBILE_NUMBER");

        idnoInput = (EditText) findViewById(ViewIds.IDNO_INPUT);
        nextButton = (Button) findViewById(ViewIds.NEXT_BUTTON);
        // Posting defers the styling until the button has been laid out, so getHeight returns its
        // measured height instead of 0.
        nextButton.post(new Runnable() {
            @Override
            public void run() {
                nextButton.setBackground(ThemeManager.createButtonBackground(context,nextButton.getHeight()));
                nextButton.setTextColor(ThemeManager.getTheme().getTextColor());
            }
        });
        titleView5 = (TextView) findViewById(ViewIds.TITLE_VIEW_5);
        hintView =  (TextView) findViewById(ViewIds.HINT_VIEW);

        // Registration and payment-code recovery share one title and keep the hint visible.
        // Password recovery uses another title and hides the hint.
        if(flow.equals("FLOW_REGISTER") || flow.equals("FLOW_FORGET_PAYMENT_CODE"))
        {
            titleView5.setText("我們需要驗證你的身分");
            if(flow.equals("FLOW_REGISTER"))
            {
                registerName = getIntent().getStringExtra("REGISTER_NAME");
            }
        }else if(flow.equals("FLOW_FORGET_PASSWORD"))
        {
            titleView5.setText("我們需要先確認你的身分");
            hintView.setVisibility(View.GONE);
        }

        idnoInput.requestFocus();
        // The keyboard is requested 100 ms after focus, giving the window time to gain focus so
        // the request is not dropped.
        idnoInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) LorsaTraSdk.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(idnoInput,0);
            }
        },100);

        idnoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String editString = editable.toString();
                // setText re-enters this watcher, but the second pass sees an all-uppercase string
                // and changes nothing, so it does not loop. For example, "a123" becomes "A123"
                // with the cursor moved to the end.
                if(!editString.equals(editString.toUpperCase()))
                {
                    editString = editString.toUpperCase();
                    idnoInput.setText(editString);
                    idnoInput.setSelection(idnoInput.length());
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String idno = idnoInput.getText().toString();
                // The number is accepted if it passes either the local or the foreign format; it
                // is rejected only when both checks fail.
                if (!InputValidator.isValidLocalId(idno) && !InputValidator.isValidForeignId(idno)) {
                    new SimpleAlertBuilder(LinkIdnoActivity.this, StringIds.INVALID_IDNO).show();
                }else
                {
                    if(flow.equals("FLOW_REGISTER"))
                    {
                        checkIdno();
                    }else if(flow.equals("FLOW_FORGET_PASSWORD"))
                    {
                        triggerSetLoginPassword();
                    }else if(flow.equals("FLOW_FORGET_PAYMENT_CODE"))
                    {
                        triggerSetPaymentCode();
                    }
                }
            }
        });


    }
}
