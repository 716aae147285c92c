package app.ui.options

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * One row of an option sheet, labelled by plain text.
 */
open class SelectorItem(private val text: String) {
    @Composable
    open fun label(): String = text
}

/**
 * An option row labelled by a string resource.
 */
class MenuSelectorItem(private val labelRes: Int) : SelectorItem("") {
    @Composable
    override fun label(): String = stringResource(labelRes)
}

/**
 * An option row with a leading icon and a title string resource.
 */
class IconTextSelectorItem(private val icon: Int, private val titleRes: Int) {
    fun iconRes(): Int = icon

    @Composable
    fun title(): String = stringResource(titleRes)
}

/**
 * Whether a selector field takes input, is greyed out, or shows an error.
 */
enum class FieldEnabledState {
    Enable,
    Disable,
    Error
}

/**
 * What every selector style shows: the text of the current selection.
 */
interface BaseStyle {
    val selectedText: String
}
