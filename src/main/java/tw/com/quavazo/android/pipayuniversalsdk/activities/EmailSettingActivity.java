/*
 * Lets a user enter a new email address and request a reset. A valid address shows a progress
 * dialog and posts to the reset-email endpoint, and a success reply opens EmailVerifySmsActivity
 * with the returned user_action_id and the entered email. That screen's RESULT_OK, returned under
 * request code 82, is passed back to this activity's caller and closes this screen. Failures show
 * an alert, either mapped from err_code or a generic error, and each reply or error handler
 * dismisses the progress dialog first.
 */
package tw.com.quavazo.android.pipayuniversalsdk.activities;

import app.payment2.InputValidator;
import app.payment2.ErrorCodes;

import payment.ui.ButtonDialog;
import payment.ui.MessageDialog;
import payment.ui.SimpleAlertBuilder;

import lorsatra.LorsaTraSdk;
import lorsatra.ViewIds;
import lorsatra.LayoutIds;
import lorsatra.StringIds;

import api.ApiRequest;

import theme.ThemeManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import org.json.JSONObject;

public class EmailSettingActivity extends BaseActivity {

    private TextView titleView;
    private EditText emailInput;
    private Button submitButton;

    /**
     * Receives the enqueued reset request's reply and casts it to JSONObject before handling it.
     */
    private Response.Listener responseListener = new Response.Listener() {
        @Override
        public void onResponse(Object response) {
            handleResponse((JSONObject) response);
        }

        public void handleResponse(JSONObject response) {
            try {
                // Dismissed before parsing, so the dialog closes even when parsing throws.
                dismissProgressDialog();

                // The response field is read as text and parsed again into its own object; a
                // missing key or malformed text jumps to the catch below.
                JSONObject resData = new JSONObject(response.getString("response"));
                if ("success".equals(resData.getString("result"))) {
                    String userActionId = resData.getString("user_action_id");
                    Intent intent = new Intent(EmailSettingActivity.this, EmailVerifySmsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("EMAIL_USER_ACTION_ID", userActionId);
                    // The email is read from the input when the reply arrives, not when the
                    // request was sent.
                    bundle.putString("EMAIL", emailInput.getText().toString());
                    intent.putExtras(bundle);
                    // Request code 82 is matched again in onActivityResult.
                    startActivityForResult(intent, 82);
                } else if (resData.has("err_code")) {
                    String errorCode = resData.getString("err_code");
                    SimpleAlertBuilder builder = new SimpleAlertBuilder(EmailSettingActivity.this,
                            ErrorCodes.getInstance().withResponse(resData).getErrorMessage(errorCode));
                    builder.show();
                }
            } catch (Exception e) {
                dismissProgressDialog();
                LorsaTraSdk.logException(e);

                SimpleAlertBuilder builder = new SimpleAlertBuilder(EmailSettingActivity.this, StringIds.genericError);
                builder.show();
            }
        }
    };

    /**
     * Builds a JSON body from the field's current text and enqueues it; the caller has already
     * shown the progress dialog, and each handler dismisses it.
     */
    private void sendResetRequest() {
        try {
            JSONObject body = new JSONObject();
            body.put("email", emailInput.getText().toString());
            ApiRequest request = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/user/v2/reset-email"), body, responseListener, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissProgressDialog();
                    LorsaTraSdk.logMessage(error.toString());

                    SimpleAlertBuilder builder = new SimpleAlertBuilder(EmailSettingActivity.this, StringIds.genericError);
                    builder.show();
                }
            });
            // Volley runs the request asynchronously, and the outcome arrives on responseListener
            // or on the error listener above.
            LorsaTraSdk.getInstance().enqueue(request);
        } catch (Exception e) {
            dismissProgressDialog();
            LorsaTraSdk.logException(e);

            SimpleAlertBuilder builder = new SimpleAlertBuilder(EmailSettingActivity.this, StringIds.genericError);
            builder.show();
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.emailSetting;
    }

    @Override
    protected boolean shouldConfirmClose() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 82) {
            // RESULT_OK is passed on to the caller; any other result keeps this screen
            // open for another try.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, new Intent());
                finish();
                return;
            }
            return;
        }

    }

    /**
     * Back press never closes this screen directly: the primary button calls
     * LorsaTraSdk.finishAllActivities, and the secondary button does nothing.
     */
    @Override
    public void onBackPressed() {
        MessageDialog dialog = new MessageDialog(EmailSettingActivity.this, getResources().getString(StringIds.backDialogTitle),
                LorsaTraSdk.getContext().getString(StringIds.backDialogMessage));
        dialog.setPrimaryText(getResources().getString(StringIds.backDialogConfirm));
        dialog.setCallback(new ButtonDialog.DialogCallback() {

            public void onPrimary() {
                LorsaTraSdk.finishAllActivities(getApplicationContext());
            }

            public void onSecondary() { }
        });
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyHiddenToolbar();
        titleView = (TextView) findViewById(ViewIds.titleText);
        ThemeManager.applyTitleStyle(this, titleView);
        emailInput = (EditText) findViewById(ViewIds.emailInput);


        submitButton = (Button) findViewById(ViewIds.confirmButton);

        // Deferred with post so the button has been laid out and getHeight returns its real height
        // for the themed background.
        submitButton.post(new Runnable() {
            @Override
            public void run() {
                submitButton.setBackground(ThemeManager.createButtonBackground(context, submitButton.getHeight()));
                submitButton.setTextColor(ThemeManager.getInstance().getButtonTextColor());
            }
        });



        emailInput.requestFocus();
        // The soft keyboard is requested 100 ms after focus, through the SDK context's input
        // method service.
        emailInput.postDelayed(new Runnable() {
            public void run() {
                ((InputMethodManager) LorsaTraSdk.getContext().getSystemService("input_method")).showSoftInput(EmailSettingActivity.this.emailInput, 0);
            }
        }, 100);


        emailInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {  }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {  }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String email = emailInput.getText().toString();
                // An invalid address stops here with an alert, so no progress dialog or request is
                // started.
                if (!InputValidator.isValidEmail(email)) {
                    SimpleAlertBuilder builder = new SimpleAlertBuilder(EmailSettingActivity.this, StringIds.invalidEmail);
                    builder.show();
                    return;
                }
                // The dialog is shown before sending, and every outcome of sendResetRequest
                // dismisses it.
                showProgressDialog();
                sendResetRequest();
            }
        });





    }
}
