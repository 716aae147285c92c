/*
 * Defines one shared validation error for a missing price, built from its message resource id and
 * a null second argument.
 */
package tw.com.weltedor.invoice.util;

import validation.ValidationError;
import app.resources2.ResourceIds2;

public final class PriceEmptyError extends ValidationError {
    public static final PriceEmptyError INSTANCE = new PriceEmptyError();

    private PriceEmptyError() {
        super(ResourceIds2.priceEmpty, null);
    }

    @Override
    public String toString() {
        return "PriceEmpty";
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Equality depends only on the type, and the fixed hash code stays consistent with it.
        if (!(object instanceof PriceEmptyError)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 971756074;
    }
}
