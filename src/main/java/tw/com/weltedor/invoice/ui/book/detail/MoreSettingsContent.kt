/*
 * Renders the more-settings list in a full-width column and passes the drawing of each row to the
 * fragment's renderMoreSetting.
 */
package tw.com.weltedor.invoice.ui.book.detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import invoice.detail.InvoiceBookDetailMoreSetting

/**
 * 更多設定表單內容
 *
 * 逐項列出設定項目；點擊項目後通知所選設定並關閉表單。
 */
internal class MoreSettingsContent(
    private val moreSettings: List<InvoiceBookDetailMoreSetting>,
    private val fragment: InvoiceBookDetailFragment,
    private val onMoreSettingClick: (InvoiceBookDetailMoreSetting) -> Unit,
    private val onClose: () -> Unit
) {
    @Composable
    fun content(contentModifier: Modifier) {
        Column(modifier = contentModifier.fillMaxWidth()) {
            // hasNext is false only for the last item; with three settings, indices 0 and 1 get
            // true and index 2 gets false.
            moreSettings.forEachIndexed { index, moreSetting ->
                val hasNext = index < moreSettings.size - 1
                // Order is fixed: the chosen setting is reported first, then onClose runs.
                val onClick = {
                    this@MoreSettingsContent.onMoreSettingClick(moreSetting)
                    this@MoreSettingsContent.onClose()
                }
                this@MoreSettingsContent.fragment.renderMoreSetting(moreSetting, hasNext, onClick)
            }
        }
    }
}
