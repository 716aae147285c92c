/*
 * Shows chart values as whole numbers and blanks any value below 1, so 0.7 is hidden and 3.6 shows
 * as 3.
 */
package tw.com.weltedor.invoice.ui.analysisdetail

import com.github.mikephil.charting.formatter.ValueFormatter

/**
 * 取消图表0值的显示
 */
class NonZeroValueFormatter : ValueFormatter() {

    override fun getFormattedValue(value: Float): String {
        // 数值不大于0时为空字符串，否则显示数值
        return if (value.toInt() > 0) "${value.toInt()}" else ""
    }
}
