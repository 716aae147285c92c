/*
 * Pairs a text with an optional drawable resource id for its icon.
 */
package invoice.detail

import androidx.annotation.DrawableRes

data class IconAndContent(val text: String, @DrawableRes val icon: Int?)
