/*
 * Lists the guide tour row kinds: a quick-entry block, FAQ links and headings.
 */
package tw.com.weltedor.invoice.ui.home.guidetour

import androidx.annotation.StringRes

sealed interface TourItem {
    data object QuickEntriesSection : TourItem
    data class CommonFaq(@StringRes val title: Int, val url: String) : TourItem
    data class SectionTitle(val title: String) : TourItem
}
