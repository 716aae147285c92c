/*
 * ViewModel for a donation-organization picker: it fetches invoice items from the repository,
 * caches them, filters them locally by a debounced search query and publishes display rows into a
 * UI state flow. Picking a row depends on donateMode: one branch saves the choice to preferences
 * and finishes the screen, the other opens a confirm dialog through a separate dialog state, whose
 * confirmation sends the registration request. Set donateMode before donateType or any click is
 * handled.
 */
package tw.com.weltedor.invoice.ui.donation

import analytics.Analytics
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.ui.empty.EmptyType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.member.InvoiceItem
import app.preferences.AppPreferences
import app.invoice.repository.InvoiceRepository
import app.resources2.AppEvent
import app.resources2.ResourceIds2
import app.donate.state.DonateInvoiceDialogUiState
import app.donate.state.DonationOrganizationUiState
import tw.com.weltedor.invoice.data.util.NetworkErrorException
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.EventBus

class DonationViewModel(val invoiceRepository: InvoiceRepository) : ApiViewModel() {

    private val uiState = MutableStateFlow(DonationOrganizationUiState())
    val uiStateFlow: StateFlow<DonationOrganizationUiState> = uiState.asStateFlow()

    private val queryState = MutableStateFlow<String?>(null)
    val queryFlow: StateFlow<String?> = queryState.asStateFlow()

    private val groupSelectionState = MutableStateFlow(DonateInvoiceDialogUiState())
    val groupSelectionFlow: StateFlow<DonateInvoiceDialogUiState> = groupSelectionState.asStateFlow()

    private var donationItems: List<InvoiceItem> = emptyList()
    private var currentQuery: String = ""
    var donateMode: DonationResult = DonationResult.SaveDonateBarcode
    /**
     * Lazy, so it is computed once from donateMode at its first read; changing donateMode
     * afterwards leaves this value unchanged.
     */
    val donateType: String by lazy {
        if (donateMode == DonationResult.SaveDonateBarcode) "donate_barcode" else "donate_invoice"
    }

    /**
     * A network failure shows the no-network empty view and any other exception shows the
     * system-error view; both clear the organization list.
     */
    private fun applyErrorState(error: Exception) {
        when (error) {
            is NetworkErrorException -> {
                uiState.update {
                    it.copy(
                        organizations = emptyList(),
                        emptyView = EmptyType.NoNetWork()
                    )
                }
            }

            else -> {
                uiState.update {
                    it.copy(
                        organizations = emptyList(),
                        emptyView = EmptyType.SystemError()
                    )
                }
            }
        }
    }

    /**
     * Hides whichever indicator matches how the load began: pull-to-refresh clears
     * showRefreshView, otherwise showInitializeLoading is cleared.
     */
    private fun setLoading(pullToRefresh:Boolean) {
        if (pullToRefresh) {
            uiState.update {
                it.copy(
                    showRefreshView = false
                )
            }
        } else {
            uiState.update {
                it.copy(
                    showInitializeLoading = false
                )
            }
        }
    }

    /**
     * In SaveDonateBarcode mode the pick is stored, a reload event is posted and the screen
     * finishes with success. In any other mode nothing is saved yet; the confirm dialog opens with
     * the pick.
     */
    private fun selectOption(memberIdNo: String, memberName: String) {
        if (donateMode == DonationResult.SaveDonateBarcode) {
            AppPreferences.setProfileMemberNames(memberIdNo, memberName)
            EventBus.post(AppEvent.ReloadDonateBarcodeView)
            emitEvent(DonationEffect.FinishActivityWithResultSuccess)
        } else {
            updateSelection(memberIdNo, memberName)
        }
    }

    init {
        observeQuery()
    }

    private fun observeQuery() {
        viewModelScope.launch {
            // Waits for 300 ms without new input, so typing "abc" quickly filters only once, for
            // "abc". The initial null is skipped, so nothing is published before a real query
            // arrives.
            queryState.debounce(300L)
                .collect { query ->
                    if (query != null) {
                        publishItems(filterItems(query))
                    }
                }
        }
    }


    fun fetchDonationItems(pullToRefresh:Boolean = false) {
        // Focus is cleared before the request and is set again only when publishItems shows a
        // non-empty list.
        uiState.update { it.copy(isFocus = false) }
        viewModelScope.launch {
            sendApiWithLoading(
               showLoading = false,
                apiAction = {
                    invoiceRepository.fetchRemoteRecords()
                },
                errorAction = { error ->
                    error.emitError()
                    applyErrorState(error)
                    setLoading(pullToRefresh)
                }
            ) {
                // The full result is cached so later queries filter without refetching. It is
                // filtered with currentQuery so text typed before the response arrived still
                // applies.
                donationItems = it
                setLoading(pullToRefresh)
                publishItems(filterItems(currentQuery))
            }
        }
    }


    private fun publishItems(items: List<InvoiceItem>) {
        // An empty fetch result also ends here and shows the no-search-result view.
        if (items.isEmpty()) {
            uiState.update {
                it.copy(
                    organizations = emptyList(),
                    emptyView = EmptyType.NoSearchResult(),
                    isFocus = false
                )
            }
        } else {
            uiState.update { it.copy(organizations = buildListItems(items), emptyView = null, isFocus = true) }
        }
    }


    private fun updateSelection(donationNo: String, donationName: String) {
        groupSelectionState.update { it.copy(openDonateInvoiceDialog = mutableStateOf(true), donationNo = donationNo, donationName = donationName) }
    }


    /**
     * Example: in DonateInvoice mode with 3 items, one matching the saved last organization, this
     * yields SectionTitle, SingleOrganization, GroupTitle and 3 Organization rows, 6 in all.
     */
    private fun buildListItems(items: List<InvoiceItem>): List<DonationOrganizationUiModel> {
        val result = mutableListOf<DonationOrganizationUiModel>()

        // Add last donation record if exists
        if (containsDonateTarget(items)) {
            val donateTitle = BaseActivity2.getAppContext().getString(ResourceIds2.lastDonationTitle)
            result.add(DonationOrganizationUiModel.SectionTitle(donateTitle))
            // The non-null assertion relies on containsDonateTarget having just checked this
            // preference.
            val previousDonate = AppPreferences.lastInvoiceDonationOrganization!!
            result.add(DonationOrganizationUiModel.SingleOrganization(previousDonate.donateNo, previousDonate.donateName))
        }

        // Add group items
        if (items.isNotEmpty()) {
            val groupTitle = BaseActivity2.getAppContext().getString(ResourceIds2.donationGroupTitle, items.size.toString())
            result.add(DonationOrganizationUiModel.GroupTitle(groupTitle))
            val groupItems = items.map { DonationOrganizationUiModel.Organization(it.code(), it.name()) }
            result.addAll(groupItems)
        }

        return result
    }

    /**
     * True only in DonateInvoice mode with a saved last organization whose donateNo equals a code
     * in the given list; the list is already filtered, so a query that excludes that organization
     * also hides this section.
     */
    private fun containsDonateTarget(items: List<InvoiceItem>): Boolean {
        return donateMode is DonationResult.DonateInvoice &&
                AppPreferences.lastInvoiceDonationOrganization != null &&
                items.any { it.code() == AppPreferences.lastInvoiceDonationOrganization?.donateNo }
    }

    private fun filterItems(query: String): List<InvoiceItem> {
        // A blank query returns the whole cache. Otherwise this is a case-sensitive substring
        // match on name or code; for example, "12" matches code "5123".
        if (query.isBlank()) return donationItems
        return donationItems.filter { item ->
            item.name().contains(query) ||
                    item.code().contains(query)
        }
    }


    /**
     * Arguments are passed to registerCarrier in this order; only success emits the finish effect.
     */
    private fun submitDonation(invoiceNumber: String, lastSixDigits: String, organizationCode: String, organizationName: String) {
        sendApiWithLoading(
            apiAction = {
                invoiceRepository.registerCarrier(invoiceNumber, lastSixDigits, organizationCode, organizationName)
            },
            successAction = {
                emitEvent(DonationEffect.FinishActivityWithResultSuccess)
            }
        )
    }

    /**
     * The source string is the event name; the selected id and the lazily fixed donateType are
     * attached as parameters.
     */
    private fun trackClick(source: String, memberIdNo: String) {
        Analytics.logEvent(
            source,
            "id" to memberIdNo,
            "type" to donateType
        )
    }

    /**
     * One-off effects the screen consumes: finishing with a success result, and scrolling the list
     * to the top.
     */
    sealed class DonationEffect : ApiViewModel.ViewEvent() {
        data object FinishActivityWithResultSuccess : DonationEffect()
        data object ScrollToTop : DonationEffect()
    }

    fun handleAction(action: DonationAction) {
        when (action) {
            is DonationAction.ShowRefresh -> {
                // The refresh indicator is shown here; fetchDonationItems(true) hides it through
                // setLoading on both success and error.
                uiState.update { it.copy(showRefreshView = true) }
                fetchDonationItems(true)
            }
            is DonationAction.ItemClick -> {
                selectOption(action.code, action.name)
                trackClick("donateGroupSelect_option_click_", action.code)
            }
            is DonationAction.LastDonateItemClick -> {
                selectOption(action.code, action.name)
                trackClick("donateGroupSelect_previousOption_click_", action.code)
            }
            is DonationAction.OnTextChanged -> {
                // The trimmed text goes to currentQuery, which a later fetch uses, and to
                // queryState for the debounced filter. ScrollToTop fires on every change without
                // waiting for the debounce.
                currentQuery = action.text.trim()
                queryState.update { currentQuery }
                emitEvent(DonationEffect.ScrollToTop)
            }
            is DonationAction.ConfirmDonateInvoice -> {
                // action.term is passed as the lastSixDigits argument.
                submitDonation(action.invoiceNumber, action.term, action.donationNo, action.donationName)
            }
        }
    }
}
