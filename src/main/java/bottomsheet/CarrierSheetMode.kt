/*
 * Defines the sheet's display modes, stored by name and parsed back by fromName.
 */
package bottomsheet

enum class CarrierSheetMode {
    CARRIER, DONATE, EMPTY_DONATE;

    companion object {
        /**
         * Any unrecognized name falls back to CARRIER.
         */
        fun fromName(name: String): CarrierSheetMode {
            return when (name) {
                "DONATE" -> DONATE
                "EMPTY_DONATE" -> EMPTY_DONATE
                else -> CARRIER
            }
        }
    }
}
