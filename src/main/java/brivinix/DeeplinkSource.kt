/*
 * Holds the optional target id string of a deeplink.
 */
package brivinix

data class DeeplinkSource(
    val deeplinkTargetId: String?,
)
