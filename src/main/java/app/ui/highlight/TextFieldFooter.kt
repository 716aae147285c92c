package app.ui.highlight

import androidx.compose.foundation.layout.Arrangement
import app.resources2.DrawableIds

/**
 * 定義 TextField 應用的 Footer 文字資訊。
 *
 * @property text 顯示於 Footer 的文字資源 ID。
 * @property icon 顯示於 Footer 的圖示資源 ID。
 * @property hasIconTint 是否為圖示套用色調。
 * @property errorIcon 顯示於 Footer 的錯誤圖示資源 ID。
 * @property hasErrorIconTint 是否為錯誤圖示套用色調。
 * @property arrangement 內容的排列設定。
 */
data class TextFieldFooter(
    val text: Int,
    val icon: Int? = DrawableIds.ic_text_field_footer,
    val hasIconTint: Boolean = true,
    val errorIcon: Int? = DrawableIds.ic_text_field_footer_error,
    val hasErrorIconTint: Boolean = true,
    val arrangement: Arrangement.Horizontal = Arrangement.Start,
)
