/*
 * Links each gender to a string label resource and a drawable icon resource.
 */
package app.model3

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.resources2.DrawableIds
import app.resources2.ResourceIds2

enum class Gender(@StringRes val labelRes: Int, @DrawableRes val iconRes: Int?) {
    MALE(ResourceIds2.male, DrawableIds.male),
    FEMALE(ResourceIds2.female, DrawableIds.female);

    companion object {
        /**
         * Only the exact lowercase values match. Anything else, including capitalised text,
         * returns null, so callers must handle a missing gender.
         */
        fun fromValue(gender: String): Gender? {
            return when (gender) {
                "male" -> MALE
                "female" -> FEMALE
                else -> null
            }
        }
    }
}
