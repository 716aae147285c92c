/*
 * Defines one shared validation error for an empty invoice number, passing its message resource id
 * and null to the ValidationError constructor.
 */
package tw.com.weltedor.invoice.util;

import validation.ValidationError;
import app.resources2.ResourceIds2;

public final class InvoiceNumberEmptyError extends ValidationError {
    public static final InvoiceNumberEmptyError INSTANCE = new InvoiceNumberEmptyError();

    private InvoiceNumberEmptyError() {
        super(ResourceIds2.invoiceNumberEmpty, null);
    }

    @Override
    public String toString() {
        return "InvoiceNumberEmpty";
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Any instance of this type counts as equal, and the constant hash code keeps hashCode
        // consistent with that rule.
        if (!(object instanceof InvoiceNumberEmptyError)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 2127198397;
    }
}
