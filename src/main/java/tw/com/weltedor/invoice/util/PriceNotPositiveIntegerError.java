/*
 * Defines one shared validation error for a price that is not a positive integer, built from its
 * message resource id and a null second argument.
 */
package tw.com.weltedor.invoice.util;

import validation.ValidationError;
import app.resources2.ResourceIds2;

public final class PriceNotPositiveIntegerError extends ValidationError {
    public static final PriceNotPositiveIntegerError INSTANCE = new PriceNotPositiveIntegerError();

    private PriceNotPositiveIntegerError() {
        super(ResourceIds2.priceNotPositiveInteger, null);
    }

    @Override
    public String toString() {
        return "PriceNotPositiveInteger";
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Equality depends only on the type, so all instances match, and the fixed hash code
        // agrees with that rule.
        if (!(object instanceof PriceNotPositiveIntegerError)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 918352885;
    }
}
