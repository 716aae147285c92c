package tw.com.weltedor.invoice.util;

/**
 * Interface for reading what the device allows: biometric sign-in and notifications.
 */
public interface DeviceCapabilityChecker {

    /**
     * Returns true when a biometric can be used to authenticate.
     */
    boolean isBiometricEnabled();

    /**
     * Returns true when the app may post notifications.
     */
    boolean areNotificationsEnabled();
}
