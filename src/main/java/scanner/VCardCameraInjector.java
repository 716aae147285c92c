/*
 * Declares a single inject method accepting a VCardCameraActivity.
 */
package scanner;

import tw.com.weltedor.invoice.ui.camera.VCardCameraActivity;

public interface VCardCameraInjector {
    void inject(VCardCameraActivity t);
}
