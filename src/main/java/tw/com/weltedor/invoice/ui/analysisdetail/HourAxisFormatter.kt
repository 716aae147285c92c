/*
 * Formats chart x positions as hours: the value is truncated with toInt and zero-padded, so 7.9
 * shows as "07:00".
 */
package tw.com.weltedor.invoice.ui.analysisdetail

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter
import java.text.DecimalFormat

/**
 * 将小时数值格式化为 HH:00
 */
class HourAxisFormatter : IndexAxisValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        //将小时改为2位数
        var df = DecimalFormat("00")
        var time = df.format(value.toInt())

        return "${time}:00"
    }
}
