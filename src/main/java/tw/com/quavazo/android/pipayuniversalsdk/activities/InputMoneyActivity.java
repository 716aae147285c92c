/*
 * Lets the user type the amount for a bill whose amount is open, using a custom NumericKeyboard
 * connected to the amount field while the system soft keyboard is kept hidden. The bill, the
 * from-progress flag and the payment URL come from the intent, the merchant details are shown, and
 * confirm writes the typed amount into the bill and passes bill and flags to PaymentModeActivity.
 * Back behaves in three ways depending on those flags. A local broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, finishes the activity when it gets the finish action.
 */
package tw.com.quavazo.android.pipayuniversalsdk.activities;

import app.payment2.DpUtils;

import app.payment.bill.PayBill;

import lorsatra.LorsaTraSdk;
import lorsatra.DrawableResIds;
import lorsatra.LayoutIds;
import lorsatra.StringIds;
import lorsatra.ViewIds;

import theme.ThemeManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import payment.ui.ButtonDialog;
import payment.ui.MessageDialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import tw.com.quavazo.android.pipayuniversalsdk.views.NumericKeyboard;

public class InputMoneyActivity extends BaseActivity {

    private LinearLayout rootLayout;
    private TextView nameView;
    private TextView addressView;
    private TextView detailView;
    private ImageView logoImage;
    private EditText amountInput;
    private NumericKeyboard keyboard;
    private Button confirmButton;
    /**
     * Filled by readIntentExtras before bindToolbar runs; bindToolbar dereferences it at once, so
     * the intent must carry a bill.
     */
    private PayBill qrCodeParser = null;
    /**
     * Passed through unchanged to the next screen, and together with paymentUrl it selects the
     * back behaviour.
     */
    private boolean fromProgress = false;
    private String paymentUrl;

    /**
     * Created in onCreate; onDestroy unregisters it only if it is non-null.
     */
    protected InputMoneyFinishReceiver finishReceiver2;

    @Override
    protected boolean shouldConfirmClose() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.inputMoney;
    }

    private void bindToolbar() {

        rootLayout = findViewById(ViewIds.inputMoneyLayout);
        rootLayout.setBackgroundColor(ThemeManager.getTheme().getBackgroundColor());

        nameView = findViewById(ViewIds.nameView);
        nameView.setText(qrCodeParser.getVendor());

        addressView = findViewById(ViewIds.addressView);
        addressView.setText(qrCodeParser.getStoreName());

        detailView = findViewById(ViewIds.detailView);
        detailView.setText(qrCodeParser.getPayInfoText());

        logoImage = findViewById(ViewIds.logoImage);
        // Glide loads the merchant avatar and shows the placeholder drawable if loading fails.
        Glide.with(this).load(qrCodeParser.getAvatar()).error(DrawableResIds.placeholderImage).into(logoImage);

        amountInput = findViewById(ViewIds.amountInput);
        amountInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpUtils.dpToPx(12));

        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        // The field takes focus so it shows a cursor, and the delayed hide then closes any soft
        // keyboard that focus opened.
        amountInput.requestFocus();
        hideKeyboard();

        // Every touch hides the keyboard again; returning false lets the field still handle the
        // touch normally.
        amountInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideKeyboard();
                return false;
            }
        });


        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Text is 12dp while empty and 16dp once it has digits, so the size switches on
                // the first digit and back when the field is cleared.
                if(charSequence.length() == 0){
                    amountInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpUtils.dpToPx(12));
                }else{
                    amountInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, DpUtils.dpToPx(16));
                }
            }
            @Override
            public void afterTextChanged(Editable editable) {
                // Only a lone "0" is cleared: typing 0 first leaves the field empty, while 1 then
                // 0 gives "10" and is kept.
                if(editable.toString().length() == 1 && editable.toString().startsWith("0")) {
                    editable.clear();
                }
            }
        });

        keyboard = (NumericKeyboard) findViewById(ViewIds.keyboard);
        // The keyboard writes through the EditText's own input connection, so its key presses edit
        // the field directly.
        InputConnection ic = amountInput.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setHideBtnView(false);

        // getInputMaxMoney must be a decimal integer string, since Integer.parseInt throws on
        // anything else.
        keyboard.setLimitInput(Integer.parseInt(qrCodeParser.getInputMaxMoney()));

        confirmButton = findViewById(ViewIds.confirmButton);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String amountText = amountInput.getText().toString();

                // An empty field is ignored; this click does no other check on the amount.
                if (TextUtils.isEmpty(amountText)){
                    return;
                }
                Intent intent = new Intent(InputMoneyActivity.this, PaymentModeActivity.class);
                if (paymentUrl != null && !paymentUrl.isEmpty())
                {
                    intent.putExtra("PAYMENT_URL", paymentUrl);
                }
                intent.putExtra("IS_INPUT_MONEY",true);
                intent.putExtra("IS_FROM_PROGRESS", fromProgress);
                // The typed text is written into the bill object itself before it is put into the
                // intent as a Serializable extra.
                qrCodeParser.setBillAmount(amountInput.getText().toString());
                intent.putExtra("QRCODE_PARSER", qrCodeParser);
                InputMoneyActivity.this.startActivity(intent);
            }
        });
    }

    private void readIntentExtras() {
        // When an extra is absent, fromProgress defaults to false and paymentUrl to null.
        qrCodeParser = (PayBill) getIntent().getSerializableExtra("QRCODE_PARSER");
        fromProgress = getIntent().getBooleanExtra("IS_FROM_PROGRESS", false);
        paymentUrl = getIntent().getStringExtra("PAYMENT_URL");
    }

    private void registerFinishReceiver2() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RECEIVER_ACTION_FINISH_INPUT_MONEY_ACTIVITY");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app through
        // the same manager reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver2, intentFilter);
    }

    public void hideKeyboard() {
        // The hide runs 250 ms later through the SDK context's InputMethodManager, using the
        // field's window token; onCreate, onResume and each touch all schedule it.
        amountInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) LorsaTraSdk.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
            }
        }, 250);
    }

    @Override
    public void onBackPressed() {
        // From progress with a payment URL, back asks for confirmation and then finishes every SDK
        // activity. From progress without one, it reopens ScannerActivity and finishes this
        // screen. Otherwise the default back handling applies.
        if (fromProgress && paymentUrl != null && !paymentUrl.isEmpty()) {
            MessageDialog dialog = new MessageDialog(InputMoneyActivity.this, this.getResources().getString(StringIds.exitMessage));
            dialog.setSecondaryText(LorsaTraSdk.getContext().getString(StringIds.cancelButton));
            dialog.setPrimaryText(this.getResources().getString(StringIds.exitButton));
            dialog.setCallback(new ButtonDialog.DialogCallback() {
                @Override
                public void onPrimary() {
                    LorsaTraSdk.finishAllActivities(getApplicationContext());
                }
                @Override
                public void onSecondary() {
                }
            });
            dialog.show();
        } else if (fromProgress)
        {
            Intent intent = new Intent(InputMoneyActivity.this, ScannerActivity.class);
            if (paymentUrl != null && !paymentUrl.isEmpty()) {
                intent.putExtra("PAYMENT_URL", paymentUrl);
            }
            intent.putExtra("IS_FROM_PROGRESS", true);
            startActivity(intent);
            finish();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle("付款", "");
        // The static DpUtils.density must be set before bindToolbar calls dpToPx.
        DpUtils.density = InputMoneyActivity.this.getResources().getDisplayMetrics().density;

        readIntentExtras();

        bindToolbar();
        finishReceiver2 = new InputMoneyFinishReceiver();
        registerFinishReceiver2();
        hideKeyboard();
    }

    @Override
    protected void onDestroy() {
        // Any progress dialog is dismissed before the receiver is removed and the activity is torn
        // down.
        dismissProgressDialog();
        // unregister receiver
        if (finishReceiver2 != null)
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver2);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        hideKeyboard();
    }

    protected class InputMoneyFinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Only this action finishes the activity; any other action the receiver gets is
            // ignored.
            if ("RECEIVER_ACTION_FINISH_INPUT_MONEY_ACTIVITY".equals(action)) {
                InputMoneyActivity.this.finish();
            }
        }
    }
}
