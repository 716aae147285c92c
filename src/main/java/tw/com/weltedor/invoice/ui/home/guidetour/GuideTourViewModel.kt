/*
 * Builds the guide tour list and turns FAQ taps into web-page events. The init block fills one
 * observable list with a quick-entry block, a heading and the fixed FAQ entries, and the UI state
 * wraps that same list. Each FAQ tap emits its link and logs the item's position among the FAQ
 * entries.
 */
package tw.com.weltedor.invoice.ui.home.guidetour

import analytics.Analytics
import androidx.compose.runtime.mutableStateListOf
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseActivity2

class GuideTourViewModel : ApiViewModel() {

    sealed class GuideTourAction : ApiViewModel.ViewEvent() {
        data class OpenWebView(val url: String) : GuideTourAction()
    }

    /**
     * Lazy so that items, declared below, is read only on the first getUiState call, after
     * construction has finished; an eager initializer here would see items still unset.
     */
    private val uiState = lazy { GuideTourUiState(items) }

    private val items = mutableStateListOf<TourItem>()

    private val faqItems = listOf(
        TourItem.CommonFaq(
            R.string.faq_first_step,
            "https://faq.example/news/?p=8977&utm_source=app&utm_medium=mainPage&utm_campaign=FAQ"
        ),
        TourItem.CommonFaq(
            R.string.faq_offline_scanner,
            "https://faq.example/news/?p=1640&utm_source=app&utm_medium=mainPage&utm_campaign=FAQ"
        ),
        TourItem.CommonFaq(
            R.string.faq_winning_entries,
            "https://faq.example/news/?p=5433&utm_source=app&utm_medium=mainPage&utm_campaign=FAQ"
        ),
        TourItem.CommonFaq(
            R.string.faq_qr_code,
            "https://faq.example/news/?p=1598"
        ),
        TourItem.CommonFaq(
            R.string.faq_no_winning_record,
            "https://faq.example/news/?cat=89&utm_source=app&utm_medium=mainPage&utm_campaign=FAQ"
        ),
        TourItem.CommonFaq(
            R.string.faq_quick_scan_alternative,
            "https://faq.example/news/?p=611&utm_source=app&utm_medium=mainPage&utm_campaign=FAQ"
        ),
        TourItem.CommonFaq(
            R.string.faq_lottery_missing,
            "https://faq.example/news/?p=577&utm_source=app&utm_medium=mainPage&utm_campaign=FAQ"
        ),
        TourItem.CommonFaq(
            R.string.faq_cloud_backup,
            "https://faq.example/news/?p=5371&utm_source=app&utm_medium=mainPage&utm_campaign=FAQ"
        ),
    )

    /**
     * Must stay below faqItems, because initializers and init blocks run top to bottom and
     * populateItems reads that list.
     */
    init {
        populateItems()
    }

    private fun populateItems() {
        items += TourItem.QuickEntriesSection
        // The heading text is resolved once from the app context at construction and kept as a
        // plain string.
        items += TourItem.SectionTitle(
            title = BaseActivity2.getAppContext().getString(R.string.beginner_common_topic)
        )
        items += faqItems
    }

    fun getUiState() = uiState.value

    fun onAction(action: GuideTourUiAction) {
        when (action) {
            is GuideTourUiAction.FaqClick -> {
                emitEvent(GuideTourAction.OpenWebView(action.item.url))
                Analytics.logEvent(
                    "onboardInstruction_faq_click_",
                    "index" to faqItems.indexOf(action.item),
                )
            }
        }
    }
}
