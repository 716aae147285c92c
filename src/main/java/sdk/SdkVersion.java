/*
 * Reports the device's version for one SDK extension, or 0 below API 30.
 */
package sdk;

import android.os.Build;
import android.os.ext.SdkExtensions;

public final class SdkVersion {

    public static final SdkVersion instance = new SdkVersion();

    private SdkVersion() {
    }

    public final int getVersion() {
        // SdkExtensions only exists from API 30, so the check must come first; the call is reached
        // only through the nested class once the check passes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return ExtensionVersion.instance.getExtensionVersion();
        }
        return 0;
    }

    private static final class ExtensionVersion {

        public static final ExtensionVersion instance = new ExtensionVersion();

        public final int getExtensionVersion() {
            // 1000000 is the AdServices SDK extension
            return SdkExtensions.getExtensionVersion(1000000);
        }
    }
}
