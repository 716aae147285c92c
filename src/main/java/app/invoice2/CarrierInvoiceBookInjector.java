/*
 * Declares one inject method that takes a CarrierInvoiceBookActivity.
 */
package app.invoice2;

import tw.com.weltedor.invoice.ui.book.CarrierInvoiceBookActivity;

public interface CarrierInvoiceBookInjector {
    void inject(CarrierInvoiceBookActivity activity);
}
