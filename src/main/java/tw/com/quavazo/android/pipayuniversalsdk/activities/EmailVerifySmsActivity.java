/*
 * Confirms an email change with a code that the user types on an in-app numeric keyboard. It
 * starts with the email and user_action_id from the intent extras. The confirm button posts the
 * code and id to the verify-reset-email endpoint, and success removes every "email" entry from
 * LorsaTraSdk's further-actions list and finishes with RESULT_OK. The resend link posts the email
 * to reset-email again and, on success, replaces userActionId so the next verification uses the
 * new id. Each request path shows a progress dialog first and dismisses it in its handlers.
 */
package tw.com.quavazo.android.pipayuniversalsdk.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.payment2.ErrorCodes;

import payment.ui.InfoDialog;
import payment.ui.SimpleAlertBuilder;

import lorsatra.LorsaTraSdk;
import lorsatra.ViewIds;
import lorsatra.LayoutIds;
import lorsatra.StringIds;

import api.ApiRequest;

import theme.ThemeManager;

import com.android.volley.VolleyError;
import com.android.volley.Response;

import java.util.ArrayList;

import org.json.JSONObject;

import tw.com.quavazo.android.pipayuniversalsdk.views.NumericKeyboard;

public class EmailVerifySmsActivity extends BaseActivity {
   private NumericKeyboard keyboard;
   private EditText captchaInput;
   private Button confirmButton;
   private TextView emailHint;
   private TextView resendLink;
   private TextView titleView;
   private TextView helpLink;
   /**
    * Holds the help InfoDialog; dismissLoading closes and clears it before a new one is built.
    */
   private InfoDialog loadingDialog;
   private String userActionId;



   /**
    * Does nothing when no dialog exists; otherwise it dismisses the dialog if showing and drops
    * the reference in either case.
    */
   private void dismissLoading() {
      if (loadingDialog != null) {
         if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
         }

         loadingDialog = null;
      }

   }

   /**
    * Email from the intent, shown in emailHint and sent again as the body of resend requests.
    */
   private String email;
   private final Response.Listener verifyResponseListener = new Response.Listener() {
      public void onResponse(Object response) {
         this.handleResponse((JSONObject)response);
      }

      public void handleResponse(JSONObject response) {
         try {
            EmailVerifySmsActivity.this.dismissProgressDialog();
            // The response field is read as text and parsed again; a missing key or bad JSON goes
            // to the catch, which shows the generic error.
            JSONObject resData = new JSONObject(response.getString("response"));
            if ("success".equals(resData.getString("result"))) {
               ArrayList<String> furtherList = LorsaTraSdk.getFurtherActions().getActions();

               // After a removal, --i re-checks the index the next element shifted into; for
               // example [email, email, sms] loses both entries: i=0 removes one, i drops to -1,
               // then i=0 removes the other, leaving [sms].
               for(int i = 0; i < furtherList.size(); ++i) {
                  if (furtherList.get(i).equals("email")) {
                     furtherList.remove(furtherList.get(i));
                     --i;
                  }
               }

               Intent intent = new Intent();
               // -1 is Activity.RESULT_OK, which EmailSettingActivity passes on to its own caller.
               EmailVerifySmsActivity.this.setResult(-1, intent);
               EmailVerifySmsActivity.this.finish();
            } else if (resData.has("err_code")) {
               String errorCode = resData.getString("err_code");
               SimpleAlertBuilder builder = new SimpleAlertBuilder(EmailVerifySmsActivity.this,
                       ErrorCodes.getInstance().withResponse(resData).getErrorMessage(errorCode));
               builder.show();
            }
         } catch (Exception e) {
            EmailVerifySmsActivity.this.dismissProgressDialog();
            LorsaTraSdk.logException(e);
            SimpleAlertBuilder builder = new SimpleAlertBuilder(EmailVerifySmsActivity.this, StringIds.genericError);
            builder.show();
         }

      }
   };
   private final Response.Listener resendResponseListener = new Response.Listener() {
      public void onResponse(Object response) {
         this.handleResponse((JSONObject)response);
      }

      public void handleResponse(JSONObject response) {
         try {
            EmailVerifySmsActivity.this.dismissProgressDialog();
            JSONObject resData = new JSONObject(response.getString("response"));
            if ("success".equals(resData.getString("result"))) {
               // Later verifyCode calls send this new id instead of the one from the intent.
               EmailVerifySmsActivity.this.userActionId = resData.getString("user_action_id");
            } else if (resData.has("err_code")) {
               String errorCode = resData.getString("err_code");
               SimpleAlertBuilder builder = new SimpleAlertBuilder(EmailVerifySmsActivity.this,
                       ErrorCodes.getInstance().withResponse(resData).getErrorMessage(errorCode));
               builder.show();
            }
         } catch (Exception e) {
            EmailVerifySmsActivity.this.dismissProgressDialog();
            LorsaTraSdk.logException(e);
            SimpleAlertBuilder builder = new SimpleAlertBuilder(EmailVerifySmsActivity.this, StringIds.genericError);
            builder.show();
         }

      }
   };

   /**
    * Posts the stored email, not any fresh input, and routes the reply to resendResponseListener.
    */
   private void resendEmail() {
      try {
         JSONObject body = new JSONObject();
         body.put("email", email);
         ApiRequest request = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/user/v2/reset-email"), body, this.resendResponseListener, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
               EmailVerifySmsActivity.this.dismissProgressDialog();
               LorsaTraSdk.logMessage(error.toString());
               SimpleAlertBuilder builder = new SimpleAlertBuilder(EmailVerifySmsActivity.this, StringIds.genericError);
               builder.show();
            }
         });
         LorsaTraSdk.getInstance().enqueue(request);
      } catch (Exception e) {
         this.dismissProgressDialog();
         LorsaTraSdk.logException(e);
         SimpleAlertBuilder builder = new SimpleAlertBuilder(this, StringIds.genericError);
         builder.show();
      }

   }

   /**
    * Closes any earlier dialog first, so only one help dialog is open at a time.
    */
   private void showHelpDialog() {
      this.dismissLoading();
      this.loadingDialog = new InfoDialog(this);
      this.loadingDialog.setTitle(this.getString(StringIds.helpDialogTitle));
      this.loadingDialog.setMessage("若您未收到驗證電子郵件，請確認：\n\n．未輸入正確的電子郵件帳號\n．請確認郵件是否被分類至垃圾信件匣\n．是否開啟過濾垃圾郵件的功能\n．是否開啟僅接收來自特定網域的郵件 \n\n確認完後仍無法解決，請嘗試更換另一個電子郵件。");
      this.loadingDialog.setMessageTextSize(16.0F);
      this.loadingDialog.setButtonText("我知道了");
      this.loadingDialog.show();
   }



   private void verifyCode() {
      try {
         // Without a user_action_id the request is skipped and the progress dialog simply closes,
         // with no alert.
         if (TextUtils.isEmpty(userActionId)) {
            this.dismissProgressDialog();
            return;
         }
         JSONObject body = new JSONObject();
         body.put("captcha", captchaInput.getText().toString());
         body.put("user_action_id", userActionId);

         ApiRequest request = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/user/v2/verify-reset-email"), body, this.verifyResponseListener, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
               EmailVerifySmsActivity.this.dismissProgressDialog();
               LorsaTraSdk.logMessage(error.toString());
               SimpleAlertBuilder builder = new SimpleAlertBuilder(EmailVerifySmsActivity.this, StringIds.genericError);
               builder.show();
            }
         });
         LorsaTraSdk.getInstance().enqueue(request);
      } catch (Exception e) {
         this.dismissProgressDialog();
         LorsaTraSdk.logException(e);
         SimpleAlertBuilder builder = new SimpleAlertBuilder(this, StringIds.genericError);
         builder.show();
      }

   }

   protected int getLayoutId() {
      return LayoutIds.emailVerify;
   }

   protected boolean shouldConfirmClose() {
      return true;
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      applyWhiteToolbar();
      // These keys match those set by EmailSettingActivity; getStringExtra returns null when a key
      // is absent.
      this.email = getIntent().getStringExtra("EMAIL");
      this.userActionId = getIntent().getStringExtra("EMAIL_USER_ACTION_ID");
      this.keyboard = (NumericKeyboard)this.findViewById(ViewIds.numericKeyboard);
      this.keyboard.setHideBtnView(false);
      this.captchaInput = (EditText)this.findViewById(ViewIds.captchaInput);
      this.confirmButton = (Button)this.findViewById(ViewIds.confirmButton);
      // Deferred with post so getHeight returns the laid-out height used for the themed
      // background.
      confirmButton.post(new Runnable() {
         @Override
         public void run() {
            confirmButton.setBackground(ThemeManager.createButtonBackground(context, confirmButton.getHeight()));
            confirmButton.setTextColor(ThemeManager.getInstance().getButtonTextColor());
         }
      });
      this.helpLink = (TextView)this.findViewById(ViewIds.helpText);
      emailHint = this.findViewById(ViewIds.emailHint);
      this.resendLink = (TextView)this.findViewById(ViewIds.resendText);

      titleView = (TextView)findViewById(ViewIds.titleText);
      ThemeManager.applyTitleStyle(this, titleView);

      this.emailHint.setText("請檢查你的電子郵件\n" + this.email);
      // The system soft keyboard is suppressed, and the captcha field's InputConnection is handed
      // to NumericKeyboard for input.
      LorsaTraSdk.disableSoftKeyboard(this, this.captchaInput);
      this.captchaInput.requestFocus();
      InputConnection inputConnection = this.captchaInput.onCreateInputConnection(new EditorInfo());
      this.keyboard.setInputConnection(inputConnection);
      this.captchaInput.addTextChangedListener(new TextWatcher() {
         public void afterTextChanged(Editable s) {
         }

         public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         }

         public void onTextChanged(CharSequence s, int start, int before, int count) {
         }
      });
      // The progress dialog is shown before verifyCode, which dismisses it on every outcome,
      // including the early return.
      this.confirmButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            EmailVerifySmsActivity.this.showProgressDialog();
            EmailVerifySmsActivity.this.verifyCode();
         }
      });
      this.helpLink.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            EmailVerifySmsActivity.this.showHelpDialog();
         }
      });
      // Resend also shows the progress dialog, and resendEmail's handlers close it.
      this.resendLink.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
            EmailVerifySmsActivity.this.showProgressDialog();
            EmailVerifySmsActivity.this.resendEmail();
         }
      });
   }
}
