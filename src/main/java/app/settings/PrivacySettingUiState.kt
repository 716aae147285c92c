package app.settings

/**
 * 隱私設定 UiState。
 */
data class PrivacySettingUiState(
    val isNotificationEnabled: Boolean = true,
    val isBiometricEnabled: Boolean = false,
    val isSystemNotificationEnabled: Boolean = true,
    val isDeviceBiometricCapable: Boolean = false,
    val isLoggedIn: Boolean = false,
)
