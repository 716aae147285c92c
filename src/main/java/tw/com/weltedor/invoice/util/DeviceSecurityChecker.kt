/*
 * Answers the StateFlags checks from device capabilities: one reports weak-biometric availability,
 * the other whether the app's notifications are enabled.
 */
package tw.com.weltedor.invoice.util

import androidx.biometric.BiometricManager
import androidx.core.app.NotificationManagerCompat

class DeviceSecurityChecker(
    private val biometricManager: BiometricManager,
    private val notificationManagerCompat: NotificationManagerCompat,
) : StateFlags {

    override fun isPending(): Boolean {
        // True only for BIOMETRIC_SUCCESS; missing hardware or no enrolled biometric gives false.
        return biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS
    }

    override fun isSuccessful(): Boolean {
        return notificationManagerCompat.areNotificationsEnabled()
    }
}
