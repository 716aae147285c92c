/*
 * Shows the failure message passed in the ERR_MSG extra, or a fixed fallback text when the extra
 * is null or empty, under a toolbar set by setToolbarTitle. Its button finishes this screen and
 * then calls LorsaTraSdk.finishAllActivities.
 */
package tw.com.quavazo.android.pipayuniversalsdk.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import lorsatra.LorsaTraSdk;
import lorsatra.ViewIds;
import lorsatra.LayoutIds;

import theme.ThemeManager;

public class FailureActivity extends BaseActivity {
   private String errorMessage;
   private TextView messageView;
   private Button retryButton;

   /**
    * Must run after readErrorMessage, because it replaces a null or empty errorMessage with the
    * fallback text before showing it.
    */
   private void bindToolbar() {
      this.messageView = (TextView)this.findViewById(ViewIds.failureMessage);
      if (TextUtils.isEmpty(this.errorMessage)) {
         this.errorMessage = "交易失敗，請重新付款";
      }

      this.messageView.setText(this.errorMessage);
      retryButton = findViewById(ViewIds.failureButton);
      // Deferred with post so the button's laid-out height is known when the background is built.
      retryButton.post(new Runnable() {
         @Override
         public void run() {
            retryButton.setBackground(ThemeManager.createButtonBackground(context, retryButton.getHeight()));
            retryButton.setTextColor(ThemeManager.getInstance().getButtonTextColor());
         }
      });
      retryButton.setOnClickListener(new View.OnClickListener() {

         public void onClick(View v) {
            finish();
            LorsaTraSdk.finishAllActivities(getApplicationContext());
         }
      });
   }

   private void readErrorMessage() {
      this.errorMessage = this.getIntent().getStringExtra("ERR_MSG");
   }

   protected int getLayoutId() {
      return LayoutIds.failure;
   }

   protected boolean shouldConfirmClose() {
      return false;
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      resetToolbar();
      setToolbarTitle("交易失敗", "#383838");
      // Order matters here: errorMessage has to be read before bindToolbar applies the fallback
      // and sets the text.
      readErrorMessage();
      this.bindToolbar();
   }
}
