package app.payment;

import tw.com.weltedor.invoice.ui.payment.PaymentAttentionActivity;

/**
 * Injection entry point for PaymentAttentionActivity (the app's DI component implements it).
 */
public interface PaymentAttentionInjector {

	void injectPaymentAttentionActivity(PaymentAttentionActivity activity);
}
