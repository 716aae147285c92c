/*
 * Invoice screens as a Parcelable enum, each with its string route.
 */
package app.reward.home

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
enum class InvoiceScreen(val route: String)  : Parcelable {
    InvoiceBanner("myinvoice"),
    InvoiceDetail("invodetail"),
}
