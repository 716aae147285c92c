/*
 * Defines one shared validation error for a random code that is not four digits, built from its
 * message resource id and a null second argument.
 */
package tw.com.weltedor.invoice.util;

import validation.ValidationError;
import app.resources2.ResourceIds2;

public final class RandomCodeNotFourDigitError extends ValidationError {
    public static final RandomCodeNotFourDigitError INSTANCE = new RandomCodeNotFourDigitError();

    private RandomCodeNotFourDigitError() {
        super(ResourceIds2.randomCodeNotFourDigit, null);
    }

    @Override
    public String toString() {
        return "RandomCodeNotFourDigit";
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Every instance of this type is equal to every other, and the constant hash code below
        // stays consistent with that equality.
        if (!(object instanceof RandomCodeNotFourDigitError)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 653016874;
    }
}
