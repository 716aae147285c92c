/*
 * Defines one shared validation error for a price of zero, built from its message resource id and
 * a null second argument.
 */
package tw.com.weltedor.invoice.util;

import validation.ValidationError;
import app.resources2.ResourceIds2;

public final class PriceIsZeroError extends ValidationError {
    public static final PriceIsZeroError INSTANCE = new PriceIsZeroError();

    private PriceIsZeroError() {
        super(ResourceIds2.priceIsZero, null);
    }

    @Override
    public String toString() {
        return "PriceIsZero";
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Any instance of this type is equal to any other, and the constant hash code stays
        // consistent with that.
        if (!(object instanceof PriceIsZeroError)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 179055029;
    }
}
