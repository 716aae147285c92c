/*
 * Holds a shared, mutable empty actions lambda that BackAppBar uses as its default content.
 */
package app.backbar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object BackBarSingletons {
    var content: @Composable RowScope.() -> Unit = { }
}
