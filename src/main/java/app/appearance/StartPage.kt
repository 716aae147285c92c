/*
 * Lists the start-page choices with their list index, title and icon resources, and stored code,
 * and converts either number back to an entry.
 */
package app.appearance

import app.resources2.DrawableIds
import app.resources.ResourceIds

enum class StartPage(
    val index: Int,
    val titleRes: Int,
    val iconRes: Int,
    val code: Int
) {
    MY_INVOICE(0, DrawableIds.MY_INVOICE_TITLE, ResourceIds.MY_INVOICE_ICON, 0),
    REWARD(1, DrawableIds.REWARD_TITLE, ResourceIds.REWARD_ICON, 36),
    SCANNER(2, DrawableIds.SCANNER_TITLE, ResourceIds.SCANNER_ICON, 3),
    CARRIER(3, DrawableIds.CARRIER_TITLE, ResourceIds.CARRIER_ICON, 4),
    HOME(4, DrawableIds.HOME_TITLE, ResourceIds.HOME_ICON, 5);
    companion object {
        fun fromIndex(index: Int) = entries.getOrNull(index) ?: HOME
        /**
         * Codes are not contiguous; unknown codes such as 1 or 2, like out-of-range indexes, fall
         * back to HOME.
         */
        fun fromCode(code: Int) = when(code) {
            0 -> MY_INVOICE
            36 -> REWARD
            3 -> SCANNER
            4 -> CARRIER
            else -> HOME
        }
    }
}
