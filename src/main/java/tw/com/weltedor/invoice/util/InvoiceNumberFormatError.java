/*
 * Defines one shared validation error for a badly formatted invoice number, built from its message
 * resource id and a null second constructor argument.
 */
package tw.com.weltedor.invoice.util;

import validation.ValidationError;
import app.resources2.ResourceIds2;

public final class InvoiceNumberFormatError extends ValidationError {
    public static final InvoiceNumberFormatError INSTANCE = new InvoiceNumberFormatError();

    private InvoiceNumberFormatError() {
        super(ResourceIds2.invoiceNumberFormat, null);
    }

    @Override
    public String toString() {
        return "InvoiceNumberFormat";
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Every instance of this type is equal to every other, and the fixed hash code below
        // matches that equality.
        if (!(object instanceof InvoiceNumberFormatError)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 1549169287;
    }
}
