/*
 * Groups the flash and volume settings for the scanner tool row, each with its default.
 */
package scan

data class ScanToolRowUiState(
    val thunderUiState: FlashSetting = FlashSetting(),
    val volumeUiState: VolumeUiState = VolumeUiState(),
)
