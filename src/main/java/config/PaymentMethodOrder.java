package config;

import java.util.ArrayList;
import java.util.Arrays;

import app.payment3.PaymentProfile;
import lorsatra.LorsaTraSdk;

/**
 * Which payment method a payment screen selects first: the order the wallet sent with the member's
 * payment methods (payment_sort), and the SDK's own order when that names nothing usable.
 */
public abstract class PaymentMethodOrder {

    public static ArrayList getPrimaryOrder() {
        PaymentProfile profile = LorsaTraSdk.getEventListener();
        if (profile != null && profile.getPaymentSort() != null && !profile.getPaymentSort().isEmpty()) {
            return profile.getPaymentSort();
        }
        return getFallbackOrder();
    }

    public static ArrayList getFallbackOrder() {
        return new ArrayList<>(Arrays.asList("credit_card", "account_links"));
    }
}
