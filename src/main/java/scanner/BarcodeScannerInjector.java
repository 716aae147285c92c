/*
 * Declares one inject method that accepts a BarcodeScannerActivity.
 */
package scanner;

import tw.com.weltedor.invoice.ui.camera.BarcodeScannerActivity;

public interface BarcodeScannerInjector {

    void inject(BarcodeScannerActivity t);
}
