/*
 * Shows a finished payment: it reads a PaymentDetail from the "TRANSACTION" extra, writes its
 * values into the success layout, and closes the whole SDK flow when the user confirms.
 */
package tw.com.quavazo.android.pipayuniversalsdk.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import app.invoice.model.PaymentDetail;
import lorsatra.LayoutIds;
import lorsatra.LorsaTraSdk;
import lorsatra.ViewIds;
import theme.ThemeManager;

public class SuccessActivity extends BaseActivity {

    private TextView orderIdView;
    private TextView amountView;
    private TextView paidAtView;

    private TextView cardInfoView;
    private TextView productNameView;
    private TextView merchantNameView;
    private TextView memoView;
    private TextView discountView;
    private TextView paymentMethodView;
    private TextView receiptView;

    private Button confirmButton;

    private PaymentDetail transaction;

    /**
     * Groups thousands with no fraction digits, using the default locale's symbols, e.g. 1234567
     * becomes "1,234,567" under an English locale.
     */
    private DecimalFormat amountFormat = new DecimalFormat("#,###");

    @Override
    protected int getLayoutId() {
        return LayoutIds.activitySuccess;
    }

    @Override
    protected boolean shouldConfirmClose() {
        // Closing from the toolbar ends the flow at once, with no confirmation.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so it replaces the theme toolbar colours applied there; the
        // title then gets a fixed dark colour.
        resetToolbar();
        setToolbarTitle("交易成功", "#383838");
        // Must come before bindViews, which reads transaction right away; a missing extra leaves
        // it null and bindViews then throws NullPointerException.
        readTransaction();
        bindViews();
    }

    private void bindViews() {
        // Each field holds the view whose ID is used here, whatever its name says; for example,
        // orderIdView shows the paid-at value.
        orderIdView = findViewById(ViewIds.paidAtText);
        orderIdView.setText(transaction.getPaidAt());

        amountView = findViewById(ViewIds.amountText);
        amountView.setText(amountFormat.format(transaction.getMoney()));

        paidAtView = findViewById(ViewIds.paymentMoneyText);
        paidAtView.setText(transaction.getPaymentMoneyText());

        cardInfoView = findViewById(ViewIds.receiverRoleTitleText);
        cardInfoView.setText(transaction.getReceiverRoleTitle());

        productNameView = findViewById(ViewIds.receiverRoleText);
        productNameView.setText(transaction.getReceiverRoleText());

        merchantNameView = findViewById(ViewIds.paymentMethodText);
        merchantNameView.setText(transaction.getPaymentMethodText());

        memoView = findViewById(ViewIds.moneyText);
        memoView.setText(transaction.getMoneyText());

        // The points row is hidden when the subtotal is null, empty or exactly "0"; "0.0" would
        // still show it, and discountView stays unbound while the row is hidden.
        if (TextUtils.isEmpty(transaction.getPipointSubtotal())
                || transaction.getPipointSubtotal().equals("0")) {
            LinearLayout pointLayout = findViewById(ViewIds.pointLayout);
            pointLayout.setVisibility(View.GONE);
        } else {
            discountView = findViewById(ViewIds.pointSubtotalText);
            discountView.setText(transaction.getPipointSubtotalText());
        }

        paymentMethodView = findViewById(ViewIds.realPaymentMoneyText);
        paymentMethodView.setText(transaction.getRealPaymentMoneyText());
        paymentMethodView.setTextColor(ThemeManager.getInstance().getHighlightTextColor());

        receiptView = findViewById(ViewIds.messageText);
        receiptView.setText(transaction.getMessage());

        confirmButton = findViewById(ViewIds.confirmButton);

        // post waits until after layout, so getHeight returns the measured height that
        // createButtonBackground needs; before layout it would be 0.
        confirmButton.post(new Runnable() {
            @Override
            public void run() {
                confirmButton.setBackground(ThemeManager.createButtonBackground(context, confirmButton.getHeight()));
                confirmButton.setTextColor(ThemeManager.getInstance().getButtonTextColor());
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes this screen, then asks the SDK to finish all its activities.
                SuccessActivity.this.finish();
                LorsaTraSdk.finishAllActivities(getApplicationContext());
            }
        });
    }

    private void readTransaction() {
        transaction = (PaymentDetail) getIntent().getSerializableExtra("TRANSACTION");
    }
}
