package app.payment;

import tw.com.weltedor.invoice.ui.payment.PaymentActivity;

/**
 * Injection entry point for PaymentActivity (the app's DI component implements it).
 */
public interface PaymentInjector {

	void injectPaymentActivity(PaymentActivity activity);
}
