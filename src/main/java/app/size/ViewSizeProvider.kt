/*
 * Binds a view and a padding flag to ViewSizeResolver's measuring logic. Two providers are equal
 * only when both the view and the flag match.
 */
package app.size

import android.view.View

class ViewSizeProvider(override val view: View, override val includePadding: Boolean) :
    ViewSizeResolver {

    override fun equals(other: Any?): Boolean {
        return other is ViewSizeProvider && view == other.view &&
                includePadding == other.includePadding
    }

    override fun hashCode(): Int {
        var result = view.hashCode()
        result = 31 * result + includePadding.hashCode()
        return result
    }

}
