/*
 * Groups invoices by their invoTerm value and turns each group into one Notification.NewInvoice.
 * Its title is a period range built from the term's last two digits, and its message is the
 * group's invoice count, both read from app string resources.
 */
package app.invoice.summary

import app.invoice.entity.Invoice
import app.notification.Notification
import app.resources2.ResourceIds2
import tw.com.weltedor.invoice.ui.base.BaseActivity2

/**
 * 將發票資料轉換為通知項目的工具物件。
 */
object InvoiceGrouper {

    /**
     * 根據期別將發票分組，並產生通知項目列表。
     *
     * @param newInvoiceList 發票資料清單。
     * @return 包含期別分組資訊的通知項目列表。
     */
    fun buildPeriodSections(newInvoiceList: List<Invoice>): List<Notification.NewInvoice> {
        // Reversing before groupBy keeps the invoices inside each group in reverse input order.
        // Groups are ordered by first appearance in the reversed list, so the term of the last
        // input invoice comes first.
        val grouped = newInvoiceList.reversed().groupBy { it.invoTerm }

        return grouped.map { (period, periodInvoices) ->
            val periodString = period.toString()

            // 取期別末兩碼：減一後作為區間起點，原值作為區間終點
            val startYear = periodString.takeLast(2).toInt() - 1
            // The last two characters of the term string must parse as an integer, or toInt
            // throws. For a term ending in "12", startYear is 11 and endYear is 12.
            val endYear = periodString.takeLast(2).toInt()

            Notification.NewInvoice(
                term = period,
                title = BaseActivity2.getAppContext().getString(ResourceIds2.invoice_period_range, startYear.toString(), endYear.toString()),
                message = BaseActivity2.getAppContext().getString(ResourceIds2.invoice_count, periodInvoices.size.toString())
            )
        }
    }
}
