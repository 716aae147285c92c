/*
 * Takes a phone number on an on-screen numeric keypad and, after validation, registers the device
 * and then looks up the account. submitPhone shows a progress dialog and calls linkClient, which
 * stores the returned client credentials in encrypted preferences. Only after they are committed
 * does it call checkAccountStatus, so the status request runs with the new credentials in place.
 * The status reply routes an account whose binding flag "pi" is true to LoginActivity, and any
 * other account to a web view that carries the number on. Each failure path dismisses the progress
 * dialog.
 */
package tw.com.quavazo.android.pipayuniversalsdk.activities;

import api.ApiRequest;
import api.LinkClientRequest;
import app.payment2.EncryptedPreferences;
import lorsatra.BannerState;
import app.payment2.ErrorCodes;
import app.payment2.InputValidator;
import app.payment2.DeviceInfo;
import payment.ui.SimpleAlertBuilder;
import lorsatra.LayoutIds;
import lorsatra.LorsaTraSdk;
import lorsatra.StringIds;
import lorsatra.ViewIds;
import tw.com.quavazo.android.pipayuniversalsdk.views.NumericKeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class LinkMobileNumberActivity extends BaseActivity {

    private Button nextButton;
    private EditText phoneInput;
    private NumericKeyboard keyboard;

    /**
     * Wires the phone field, the next button and the keypad; onCreate calls it once, after the
     * toolbar is applied.
     */
    private void bindToolbar() {
        phoneInput = (EditText) findViewById(ViewIds.PHONE_INPUT);
        phoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneInput.requestFocus();
        // The system keyboard is suppressed, so all input comes from NumericKeyboard through the
        // InputConnection set up below.
        LorsaTraSdk.disableSoftKeyboard(LinkMobileNumberActivity.this, phoneInput);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        nextButton = (Button) findViewById(ViewIds.PHONE_NEXT_BUTTON);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a number that InputValidator accepts starts the network chain; otherwise an
                // alert is shown and no request is sent.
                if (!InputValidator.isValidPhone(phoneInput.getText().toString())) {
                    new SimpleAlertBuilder(LinkMobileNumberActivity.this, getResources().getString(StringIds.INVALID_PHONE)).show();
                } else {
                    submitPhone();
                }
            }
        });

        keyboard = (NumericKeyboard) findViewById(ViewIds.KEYBOARD);
        // The keypad writes through an InputConnection created by the EditText itself, so its keys
        // edit phoneInput just as typed keys would.
        InputConnection ic = phoneInput.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setHideBtnView(false);
    }


    /**
     * Registers the device with the payload from DeviceInfo.buildPayload. On success it saves the
     * credentials and continues to checkAccountStatus; on any failure it dismisses the dialog and
     * shows the generic error.
     */
    private void linkClient() {
        try {
            JSONObject jsonBody = DeviceInfo.buildPayload("");
            LinkClientRequest req = new LinkClientRequest(LorsaTraSdk.buildApiUrl("/api/auth/v2/link-client"), jsonBody, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleLinkClientResponse((JSONObject)response);
                }

                private void handleLinkClientResponse(JSONObject response) {
                    try {
                        LorsaTraSdk.logVerbose("handleActionLinkClient: " + response.optString("status"));
                        // This reply is judged by its top-level "status", unlike the other
                        // replies, which check "result" inside the nested response.
                        if ("success".equals(response.getString("status"))) {
                            JSONObject info = new JSONObject(response.getString("response"));
                            // save client info into prefs
                            EncryptedPreferences prefs = LorsaTraSdk.getPrefs();
                            // All four keys are required. A missing one throws before commit is
                            // reached and ends in the generic error.
                            prefs.putString("PREFS_CLIENT_ID", info.getString("client_id"));
                            prefs.putString("PREFS_CLIENT_SECURITY", info.getString("client_security"));
                            prefs.putString("PREFS_CLIENT_SECRET_KEY", info.getString("client_secret_key"));
                            prefs.putString("PREFS_CLIENT_TOKEN", info.getString("client_token"));

                            // "chk" is optional and is stored only when present.
                            if (info.has("chk")) {
                                prefs.putString("PREFS_CLIENT_CHK", info.getString("chk"));
                            }
                            prefs.commit();

                            // The progress dialog stays up here; the status handler dismisses it.
                            checkAccountStatus();

                        } else {
                            dismissProgressDialog();
                            // A non-success status clears the stored preferences before the error
                            // is shown.
                            LorsaTraSdk.getInstance().clearPrefs();
                            new SimpleAlertBuilder(LinkMobileNumberActivity.this, StringIds.GENERIC_ERROR).show();
                        }
                    } catch (Exception e) {
                        dismissProgressDialog();
                        LorsaTraSdk.logException(e);
                        new SimpleAlertBuilder(LinkMobileNumberActivity.this, StringIds.GENERIC_ERROR).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    dismissProgressDialog();
                    LorsaTraSdk.logMessage(e.toString());
                    new SimpleAlertBuilder(LinkMobileNumberActivity.this, StringIds.GENERIC_ERROR).show();
                }
            });

            LorsaTraSdk.getInstance().enqueue(req);

        } catch (Exception e) {
            dismissProgressDialog();
            LorsaTraSdk.logException(e);
            new SimpleAlertBuilder(LinkMobileNumberActivity.this, StringIds.GENERIC_ERROR).show();
        }
    }

    /**
     * Sends the typed number as both "phone" and "account". The reply decides between the login
     * screen and the policy web view.
     */
    private void checkAccountStatus() {
        try {
            BannerState.setState(16);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("phone", phoneInput.getText().toString());
            jsonBody.put("account", phoneInput.getText().toString());

            ApiRequest req = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/auth/v2/status"), jsonBody, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleStatusResponse((JSONObject)response);
                }

                private void handleStatusResponse(JSONObject response) {
                    // Dismissed first, so every outcome below, including the catch, runs with the
                    // dialog already gone.
                    dismissProgressDialog();

                    try {
                        response = new JSONObject(response.getString("response"));
                        if ("success".equals(response.getString("result"))) {
                            JSONObject bindingStatus = new JSONObject(response.getString("binding_status"));
                            JSONObject settingStatus = new JSONObject(response.getString("setting_status"));

                            // Boolean.valueOf counts only "true", in any case, as bound. Any other
                            // value, such as "false" or "1", takes the web view branch.
                            if(Boolean.valueOf(bindingStatus.getString("pi")))
                            {
                                Intent intent = new Intent(LinkMobileNumberActivity.this, LoginActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("PREFS_ACCOUNT", phoneInput.getText().toString());
                                intent.putExtras(bundle);
                                startActivity(intent);
                                // The field is cleared only after its value has been copied into
                                // the login bundle.
                                phoneInput.setText("");
                            }else{
                                Intent intent = new Intent(LinkMobileNumberActivity.this, WebViewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("MOBILE_NUMBER", phoneInput.getText().toString());
                                // The toolbar style and bottom-button flag go straight into the
                                // intent, while the number and the page address go in the bundle;
                                // putExtras merges the two.
                                intent.putExtra("TOOLBAR_STYLE", WebViewActivity.ToolbarStyle.WhiteToolBarView);
                                intent.putExtra("SHOW_BOTTOM_BUTTON", true);
                                bundle.putString("CONNET_URL", "https://www.wallet.example/service_policy.html");
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }

                        } else if (response.has("err_code")) {
                            String err_code = response.getString("err_code");
                            new SimpleAlertBuilder(LinkMobileNumberActivity.this, ErrorCodes.getInstance().withResponse(response).getErrorMessage(err_code)).show();
                        }else {
                            new SimpleAlertBuilder(LinkMobileNumberActivity.this, StringIds.GENERIC_ERROR).show();
                        }
                    } catch (Exception e) {
                        LorsaTraSdk.logMessage(e.toString());
                        new SimpleAlertBuilder(LinkMobileNumberActivity.this, StringIds.GENERIC_ERROR).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    dismissProgressDialog();
                    LorsaTraSdk.logMessage(e.toString());
                    // A failed status request reports a code through notifyError instead of
                    // showing an alert.
                    LorsaTraSdk.notifyError(4305);
                }
            });

            LorsaTraSdk.getInstance().enqueue(req);
        } catch (Exception e) {
            // A failure while building the request is only logged, with no alert shown.
            dismissProgressDialog();
            LorsaTraSdk.logException(e);
        }

    }


    private void submitPhone() {
        // The dialog opens before the two-request chain; each success or failure path in it
        // dismisses the dialog.
        showProgressDialog();
        linkClient();


    }


    @Override
    protected boolean shouldConfirmClose() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.LINK_MOBILE_NUMBER;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyHiddenToolbar();
        bindToolbar();
    }
}
