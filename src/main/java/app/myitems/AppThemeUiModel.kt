/*
 * Row model for one owned theme. The defaults give an idle, enabled button with the apply text,
 * which the theme mapper overrides once the theme is already applied.
 */
package app.myitems

import app.resources2.ResourceIds2

data class AppThemeUiModel(
    override val belongingId: Int,
    val productId: Int,
    override val imageUrl: Any?,
    override val title: String,
    override val dateString: String,
    val isLoading: Boolean = false,
    val isButtonEnable: Boolean = true,
    val buttonText: Int = ResourceIds2.themeApplyButtonText
) : MyItemUiModel
