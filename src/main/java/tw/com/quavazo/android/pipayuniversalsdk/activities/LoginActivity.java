/*
 * Asks for the login password of an account passed in through the PREFS_ACCOUNT extra and posts
 * it, with the partner id and key, to the login endpoint. onCreate reads the account, then
 * bindToolbar wires the password field, a forgotten-password link that opens LinkIdnoActivity in
 * FLOW_FORGET_PASSWORD, and the login button, which validates input before calling login. A
 * successful login carrying binding_url shows a dialog whose confirm passes the URL to LorsaTraSdk
 * and calls finishAllActivities; every other outcome ends in an alert.
 */
package tw.com.quavazo.android.pipayuniversalsdk.activities;

import app.payment2.ErrorCodes;
import app.payment2.InputValidator;
import payment.ui.SimpleAlertBuilder;
import lorsatra.LayoutIds;
import lorsatra.LorsaTraSdk;
import lorsatra.StringIds;
import lorsatra.ViewIds;
import api.ApiRequest;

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

public class LoginActivity extends BaseActivity {

    private EditText passwordInput;
    private Button loginButton;
    private TextView forgetPasswordView;
    /**
     * Null when the activity starts with no extras, and empty when the bundle lacks PREFS_ACCOUNT.
     * It is sent as-is both to login and to the forgotten-password screen.
     */
    private String account;

    @Override
    protected int getLayoutId() {
        return LayoutIds.loginLayout;
    }

    @Override
    protected boolean shouldConfirmClose() {
        return true;
    }

    /**
     * Binds the password field and the two click handlers. account is read only when the link or
     * the button is clicked, not at bind time.
     */
    private void bindToolbar() {
        passwordInput = findViewById(ViewIds.loginPasswordInput);
        passwordInput.requestFocus();
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Not used
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Not used
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Not used
            }
        });


        forgetPasswordView = findViewById(ViewIds.forgetPasswordText);
        forgetPasswordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forwards the current account as MOBILE_NUMBER together with
                // FLOW_FORGET_PASSWORD. It uses startActivity, not a call that waits for a result,
                // so this screen stays underneath and ignores the RESULT_OK that the password
                // screen returns.
                Intent i = new Intent(LoginActivity.this, LinkIdnoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("MOBILE_NUMBER",account);
                bundle.putString("FROM", "FLOW_FORGET_PASSWORD");
                i.putExtras(bundle);
                startActivity(i);

            }
        });
        loginButton = findViewById(ViewIds.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty password gets its own alert before the InputValidator check, whose
                // alert gives the expected length range instead.
                if (TextUtils.isEmpty(passwordInput.getText().toString())) {
                    new SimpleAlertBuilder(LoginActivity.this, "請輸入登入密碼").show();
                }
                else if (!InputValidator.isValid(passwordInput.getText().toString())) {
                    new SimpleAlertBuilder(LoginActivity.this, "請輸入6-15個字元").show();
                }
                else {
                    login();
                }
            }
        });
    }
    /**
     * Hides the soft keyboard 100 ms later using the password field's window token. The input
     * service comes from LorsaTraSdk's context rather than this activity.
     */
    public void hideKeyboard() {
        passwordInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) LorsaTraSdk.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
            }
        }, 100);
    }
    /**
     * Unlike the flow in the password-setting screen, login shows the progress dialog itself. The
     * success and error callbacks and the outer catch each dismiss it.
     */
    private void login() {
        showProgressDialog();
        try {
            JSONObject field = new JSONObject();
            field.put("partner_user_id", LorsaTraSdk.getPartnerUserId());
            field.put("partner_key", LorsaTraSdk.getPartnerKey());
            field.put("account", account);
            field.put("passwd", passwordInput.getText().toString());

            ApiRequest request = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/auth/v2/login"), field, new Response.Listener() {
                @Override
                public void onResponse(Object o) {
                    handleResponse((JSONObject) o);
                }

                public void handleResponse(JSONObject response) {
                    try {
                        // Dismissed before parsing. The catch below calls dismissProgressDialog
                        // again, because the exception can only come after this point.
                        dismissProgressDialog();
                        JSONObject data = new JSONObject(response.getString("response"));

                        if ("success".equals(data.getString("result"))) {
                            // The keyboard is hidden only on success, before the binding dialog or
                            // error alert appears.
                            hideKeyboard();
                            if (data.has("binding_url")) {
                                String bindingUrl = data.getString("binding_url");
                                SimpleAlertBuilder builder = new SimpleAlertBuilder(LoginActivity.this,
                                        LoginActivity.this.getResources().getString(StringIds.bindingMessage));
                                builder.setButtonText(LoginActivity.this.getResources().getString(StringIds.bindingButton));
                                builder.setListener(new SimpleAlertBuilder.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        LorsaTraSdk.notifyInfo(bindingUrl);
                                        LorsaTraSdk.finishAllActivities(LoginActivity.this);
                                    }
                                });
                                builder.show();
                            } else {
                                new SimpleAlertBuilder(LoginActivity.this, StringIds.errorGeneric).show();
                            }
                        }
                        else if (data.has("err_code")) {
                            String errorCode = data.getString("err_code");
                            new SimpleAlertBuilder(LoginActivity.this, ErrorCodes.getInstance().withResponse(data).getErrorMessage(errorCode)).show();
                        } else {
                            new SimpleAlertBuilder(LoginActivity.this, StringIds.loginFailed).show();
                        }
                    } catch (Exception e) {
                        dismissProgressDialog();
                        new SimpleAlertBuilder(LoginActivity.this, StringIds.errorGeneric).show();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissProgressDialog();
                    new SimpleAlertBuilder(LoginActivity.this, StringIds.errorGeneric).show();
                }
            });
            LorsaTraSdk.getInstance().enqueue(request);

        } catch (Exception e) {
            dismissProgressDialog();
            LorsaTraSdk.logException(e);
            new SimpleAlertBuilder(this, StringIds.errorGeneric).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyWhiteToolbar();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Falls back to an empty string when the key is missing.
            account = bundle.getString("PREFS_ACCOUNT","");
        }

        bindToolbar();
    }
}
