/*
 * Collects a new password twice and, depending on the FROM extra from the launching screen, either
 * registers a personal account or sets a new login password for the forgotten-password flow.
 * onCreate reads the extras for that flow into fields, and the submit click checks both entries
 * before showing the progress dialog and starting the matching request. In the register flow,
 * success stores the returned user id in encrypted preferences and then chains into loginAccount,
 * which logs in with the same account and password. On login success with a binding_url, a
 * dialog's confirm hands the URL to LorsaTraSdk and calls finishAllActivities. In the reset flow,
 * success returns RESULT_OK to the caller and finishes.
 */
package tw.com.quavazo.android.pipayuniversalsdk.activities;

import app.payment2.ErrorCodes;
import app.payment2.InputValidator;
import app.payment2.EncryptedPreferences;
import payment.ui.SimpleAlertBuilder;
import lorsatra.LayoutIds;
import lorsatra.LorsaTraSdk;
import lorsatra.StringIds;
import lorsatra.ViewIds;
import theme.ThemeManager;
import api.ApiRequest;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class LinkPasswdActivity extends BaseActivity {

    /**
     * Both entries are compared on submit, but only passwordInput's text is sent by the requests
     * below.
     */
    private EditText passwordInput,confirmInput;
    private TextView titleView6;
    private Button submitButton;
    /**
     * onCreate fills only the fields for the current flow: userActionId for FLOW_FORGET_PASSWORD,
     * and account, idNo and registerName for FLOW_REGISTER. The rest stay null; account is reused
     * later by loginAccount.
     */
    private String flowType,userActionId,account,idNo,registerName;

    @Override
    protected int getLayoutId() {
        return LayoutIds.linkPasswdLayout;
    }

    @Override
    protected boolean shouldConfirmClose() {
        return true;
    }


    /**
     * Posts account, idno, name and the typed password to the personal-register endpoint, with
     * registerListener handling the reply. The progress dialog is already up from the submit
     * click, so the network-error listener and the catch for JSON or request-building exceptions
     * both dismiss it before alerting.
     */
    private void registerPersonal() {
        try {
            JSONObject field = new JSONObject();
            field.put("account",account);
            field.put("idno",idNo);
            field.put("name", registerName);
            field.put("password", passwordInput.getText().toString());

            ApiRequest request = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/auth/v2/personal-register"), field, registerListener,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissProgressDialog();
                            LorsaTraSdk.logMessage(error.toString());
                            new SimpleAlertBuilder(LinkPasswdActivity.this, StringIds.errorGeneric).show();
                        }
                    });
            // Enqueueing returns at once; the outcome arrives later on registerListener or the
            // error listener.
            LorsaTraSdk.getInstance().enqueue(request);
        } catch (Exception e) {
            dismissProgressDialog();
            LorsaTraSdk.logException(e);
            new SimpleAlertBuilder(this, StringIds.errorGeneric).show();
        }
    }


    /**
     * Handles the register reply, whose "response" entry is itself a JSON string that must be
     * parsed a second time. On result "success" it saves user_id and goes on to log in, leaving
     * the progress dialog up for the login callback to dismiss. Otherwise it dismisses the dialog,
     * and it alerts only when err_code is present.
     */
    private Response.Listener registerListener = new Response.Listener() {
        @Override
        public void onResponse(Object o) {
            handleResponse((JSONObject) o);
        }

        public void handleResponse(JSONObject response) {
            try {
                JSONObject data = new JSONObject(response.getString("response"));
                if ("success".equals(data.getString("result"))) {
                    String userId = data.getString("user_id");
                    EncryptedPreferences editor = LorsaTraSdk.getPrefs();
                    editor.putString("PREFS_USER_ID", userId);
                    // The user id is committed before loginAccount starts, so it stays stored even
                    // if the login request then fails.
                    editor.commit();
                    loginAccount();
                } else {
                    dismissProgressDialog();
                    if (data.has("err_code")) {
                        String errorCode = data.getString("err_code");
                        new SimpleAlertBuilder(LinkPasswdActivity.this, ErrorCodes.getInstance().withResponse(data).getErrorMessage(errorCode)).show();
                    }
                }
            } catch (Exception e) {
                dismissProgressDialog();
                LorsaTraSdk.logException(e);
                new SimpleAlertBuilder(LinkPasswdActivity.this, StringIds.errorGeneric).show();
            }
        }
    };


    /**
     * Handles the set-login-password reply, which uses the same nested-JSON form. Success sends
     * RESULT_OK with an empty intent back to the starting activity and finishes this one. A
     * non-success result dismisses the dialog and alerts only if err_code is present.
     */
    private Response.Listener resetListener = new Response.Listener() {
        @Override
        public void onResponse(Object o) {
            handleResponse((JSONObject) o);
        }

        public void handleResponse(JSONObject response) {
            try {
                JSONObject data = new JSONObject(response.getString("response"));
                if ("success".equals(data.getString("result"))) {
                    Intent resultIntent = new Intent();
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();

                } else {
                    dismissProgressDialog();
                    if (data.has("err_code")) {
                        String errorCode = data.getString("err_code");
                        new SimpleAlertBuilder(LinkPasswdActivity.this, ErrorCodes.getInstance().withResponse(data).getErrorMessage(errorCode)).show();
                    }
                }
            } catch (Exception e) {
                dismissProgressDialog();
                LorsaTraSdk.logException(e);
                new SimpleAlertBuilder(LinkPasswdActivity.this, StringIds.errorGeneric).show();
            }
        }
    };


    /**
     * Sends only the user_action_id extra and the new password, not the account, and routes the
     * reply to resetListener.
     */
    private void setLoginPassword() {
        try {
            JSONObject field = new JSONObject();
            field.put("user_action_id",userActionId);
            field.put("password", passwordInput.getText().toString());

            ApiRequest request = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/auth/v2/set-login-password"), field, resetListener,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            dismissProgressDialog();
                            LorsaTraSdk.logMessage(error.toString());
                            new SimpleAlertBuilder(LinkPasswdActivity.this, StringIds.errorGeneric).show();
                        }
                    });
            LorsaTraSdk.getInstance().enqueue(request);
        } catch (Exception e) {
            dismissProgressDialog();
            LorsaTraSdk.logException(e);
            new SimpleAlertBuilder(this, StringIds.errorGeneric).show();
        }
    }


    /**
     * Runs only after a successful registration. It logs in with the partner user id and key from
     * LorsaTraSdk, the MOBILE_NUMBER extra as account and the password just set.
     */
    private void loginAccount() {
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
                    // The dialog is dismissed before parsing, so every branch below, including the
                    // exception path, leaves no progress dialog showing.
                    dismissProgressDialog();
                    try {
                        JSONObject data = new JSONObject(response.getString("response"));
                        if ("success".equals(data.getString("result"))) {
                            // A success that lacks binding_url still ends in the generic error
                            // alert.
                            if (data.has("binding_url")) {
                                String bindingUrl = data.getString("binding_url");
                                SimpleAlertBuilder builder = new SimpleAlertBuilder(LinkPasswdActivity.this,
                                        LinkPasswdActivity.this.getResources().getString(StringIds.bindingMessage));
                                builder.setButtonText(LinkPasswdActivity.this.getResources().getString(StringIds.bindingButton));
                                builder.setListener(new SimpleAlertBuilder.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The binding URL is handed to LorsaTraSdk before
                                        // finishAllActivities runs from this activity.
                                        LorsaTraSdk.notifyInfo(bindingUrl);
                                        LorsaTraSdk.finishAllActivities(LinkPasswdActivity.this);
                                    }
                                });
                                builder.show();
                            } else {
                                new SimpleAlertBuilder(LinkPasswdActivity.this, StringIds.errorGeneric).show();
                            }
                        }
                        else if (data.has("err_code")) {
                            String errorCode = data.getString("err_code");
                            new SimpleAlertBuilder(LinkPasswdActivity.this, ErrorCodes.getInstance().withResponse(data).getErrorMessage(errorCode)).show();
                        } else {
                            // Reached when the result is not success and the reply carries no
                            // err_code.
                            new SimpleAlertBuilder(LinkPasswdActivity.this, StringIds.loginFailed).show();
                        }
                    } catch (Exception e) {
                        new SimpleAlertBuilder(LinkPasswdActivity.this, StringIds.errorGeneric).show();
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    dismissProgressDialog();
                    new SimpleAlertBuilder(LinkPasswdActivity.this, StringIds.errorGeneric).show();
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
        flowType =getIntent().getStringExtra("FROM");
        passwordInput = findViewById(ViewIds.passwordInput);
        titleView6 = findViewById(ViewIds.titleText);
        confirmInput = findViewById(ViewIds.confirmPasswordInput);
        submitButton = findViewById(ViewIds.submitButton);
        ThemeManager.applyTheme(this, titleView6);
        // flowType decides which extras are read and which fixed title is set. Any other value
        // reads no extras and keeps the layout's title.
        if(flowType.equals("FLOW_FORGET_PASSWORD")) {
            userActionId =getIntent().getStringExtra("USER_ACTION_ID");
            titleView6.setText("重新設定 Pi 登入密碼");
        }
        else if(flowType.equals("FLOW_REGISTER"))
        {
            // MOBILE_NUMBER becomes the account used for registration and for the follow-up login.
            account =getIntent().getStringExtra("MOBILE_NUMBER");
            registerName = getIntent().getStringExtra("REGISTER_NAME");
            idNo = getIntent().getStringExtra("IDNO");
            titleView6.setText("設定一組登入密碼");
        }
        passwordInput.requestFocus();
        // The keyboard is shown 100 ms later rather than at once, so the request comes after the
        // focus change just made.
        passwordInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) LorsaTraSdk.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(passwordInput, 0);
            }
        }, 100);


        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        confirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });


        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s1 = passwordInput.getText().toString();
                String s2 =confirmInput.getText().toString();
                // Checks run in order: mismatch first, then the password rule. The rule is applied
                // to the first entry only, which covers both once they are known to match.
                if(!s1.equals(s2)) {
                    new SimpleAlertBuilder(LinkPasswdActivity.this, "輸入密碼不一致").show();
                }else if (!InputValidator.isValid(s1)) {
                    new SimpleAlertBuilder(LinkPasswdActivity.this, LinkPasswdActivity.this.getResources().getString(StringIds.passwordRule)).show();
                }else {
                    // Shown here and dismissed by whichever request callback or catch ends the
                    // chosen flow.
                    showProgressDialog();
                    if(flowType.equals("FLOW_REGISTER")) {
                        registerPersonal();
                    }else if(flowType.equals("FLOW_FORGET_PASSWORD")){
                        setLoginPassword();
                    }
                }
            }
        });

    }
}
