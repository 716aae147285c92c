package theme;

/**
 * The payment method picked on a Pi payment screen.
 */
public enum PaymentType {
    None,
    CreditCard,
    AccountLink,
    PiPoint
}
