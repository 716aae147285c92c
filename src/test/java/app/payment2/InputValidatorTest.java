/*
 * Pins the rules of InputValidator with passing and failing literals per field: payment codes,
 * local and foreign ID numbers, card number, month, expiry, CVV, phone, length-limited text and
 * email. Every check is a static call on a plain string, and the class runs without the
 * Robolectric runner.
 */
package app.payment2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the Pi SDK screens check before anything is sent. */
public class InputValidatorTest {

    @Test
    public void paymentCodeIsFourDigitsAndNotAWeakPattern() {
        // 2580 and 1212 pass, while 7777 (one repeated digit) and 1234 and 6543 (steady runs up
        // and down) fail. So do three digits, five digits and a code with a letter.
        assertTrue(InputValidator.isValidPaymentCode("2580"));
        assertTrue(InputValidator.isValidPaymentCode("1212"));
        assertFalse(InputValidator.isValidPaymentCode("7777"));
        assertFalse(InputValidator.isValidPaymentCode("1234"));
        assertFalse(InputValidator.isValidPaymentCode("6543"));
        assertFalse(InputValidator.isValidPaymentCode("258"));
        assertFalse(InputValidator.isValidPaymentCode("25801"));
        assertFalse(InputValidator.isValidPaymentCode("25a0"));
        // the sheet that only checks a code before sending it takes any four digits
        assertTrue(InputValidator.isPaymentCode("1234"));
        // A null code gives false instead of throwing.
        assertFalse(InputValidator.isPaymentCode(null));
    }

    @Test
    public void idNumbersNeedTheirCheckDigit() {
        assertTrue(InputValidator.isValidLocalId("A123456789"));
        // This differs from the valid number only in its last digit, so the check digit alone
        // rejects it.
        assertFalse(InputValidator.isValidLocalId("A123456788"));
        assertFalse(InputValidator.isValidLocalId("A323456789"));
        assertTrue(InputValidator.isValidForeignId("A800000014"));
        // A number that passes the local check fails the foreign one, so the two checks can't
        // stand in for each other.
        assertFalse(InputValidator.isValidForeignId("A123456789"));
    }

    @Test
    public void creditCardFields() {
        assertTrue(InputValidator.isValidCardNumber("4111111111111111"));
        // Changing only the final digit fails, and a 15-digit number fails as well.
        assertFalse(InputValidator.isValidCardNumber("4111111111111112"));
        assertFalse(InputValidator.isValidCardNumber("411111111111111"));
        assertTrue(InputValidator.isValidMonth("12"));
        assertFalse(InputValidator.isValidMonth("13"));
        assertFalse(InputValidator.isValidMonth("00"));
        // Year comes first, then month, since 99 can't be a month: 20/01 counts as past and 99/12
        // as ahead.
        assertFalse(InputValidator.isNotExpired("20", "01"));
        assertTrue(InputValidator.isNotExpired("99", "12"));
        assertTrue(InputValidator.isValidCvv("123"));
        assertFalse(InputValidator.isValidCvv("12"));
    }

    @Test
    public void phonePasswordAndEmail() {
        assertTrue(InputValidator.isValidPhone("0912345678"));
        assertFalse(InputValidator.isValidPhone("0212345678"));
        // Six characters pass, while five and sixteen fail, so the text has both a lower and an
        // upper length bound.
        assertTrue(InputValidator.isValid("abc123"));
        assertFalse(InputValidator.isValid("abc12"));
        assertFalse(InputValidator.isValid("abcdefghijklmnop"));
        assertTrue(InputValidator.isValidEmail("a.b@mail.example"));
        assertFalse(InputValidator.isValidEmail("a.b@"));
    }
}
