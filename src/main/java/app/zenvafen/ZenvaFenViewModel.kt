/*
 * Drives a reminder banner for members whose budget status is SOFT_REMINDER or EXPIRING_SOON.
 * Callers first pass the status and a count to updateStatus, which stores the status and fills the
 * banner text from remote config into contentState. refreshVisibility then sets visibleState from
 * shouldShowBanner. User actions go through onAction, which hides the banner on Close and passes
 * the action to the inner AnalyticsEventMap. That map turns the current status, the action and the
 * source page into an event name for Analytics.
 */
package app.zenvafen

import androidx.compose.runtime.mutableStateOf
import app.analytics.Analytics
import app.brimefen.PolicySheetAction
import app.member.Member
import app.preferences.AppPreferences
import app.remoteconfig.InvoiceRemoteConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ZenvaFenViewModel(
    private val remoteConfigManager: InvoiceRemoteConfig
) {
    companion object {
        // Shared by all instances, so visibility is only decided once per process.
        private var reminderShown: Boolean = false
    }

    /**
     * Compose-observable flag the UI reads; it is set by refreshVisibility and cleared by a Close
     * action.
     */
    val visibleState = mutableStateOf(false)
    /**
     * Only updateBannerText writes here; readers get the read-only contentState view.
     */
    private val mutableContentState = MutableStateFlow(BannerState())
    val contentState: StateFlow<BannerState>
        get() = mutableContentState.asStateFlow()

    /**
     * UNKNOWN is neither accepted by shouldShowBanner nor a key of the event tables, so until
     * updateStatus runs the banner stays hidden and actions log nothing.
     */
    private var status = Member.BudgetStatus.UNKNOWN
    /**
     * An inner-class instance, so its lookups read the outer status at the moment of logging.
     */
    private val messages = AnalyticsEventMap()

    private fun logAction(action: PolicySheetAction, fromPage: SourcePage) {
        messages.trackEvent(action, fromPage)
    }

    private fun updateBannerText(budgetStatus: Member.BudgetStatus, count: Int) {
        // Only EXPIRING_SOON uses the countdown texts, and only its title takes count through
        // String.format; for example, a template holding %d with count 5 puts 5 there. Every other
        // status, UNKNOWN included, gets the plain title and description.
        val title = if (budgetStatus == Member.BudgetStatus.EXPIRING_SOON) {
            String.format(remoteConfigManager.getComplianceSemiforceCountdownTitle(), count)
        } else {
            remoteConfigManager.getComplianceSemiforceTitle()
        }

        val description = if (budgetStatus == Member.BudgetStatus.EXPIRING_SOON) {
            remoteConfigManager.getComplianceSemiforceCountdownDescription()
        } else {
            remoteConfigManager.getComplianceSemiforceDescription()
        }
        // MutableStateFlow.update applies withText to the current value atomically, so collectors
        // of contentState receive the new text.
        mutableContentState.update {
            it.withText(title, description)
        }
    }

    fun onAction(action: PolicySheetAction, fromPage: SourcePage) {
        // Logging still uses the current status, so the close event names the status that was
        // shown.
        if (action == PolicySheetAction.Close) visibleState.value = false
        logAction(action, fromPage)
    }

    fun updateStatus(budgetStatus: Member.BudgetStatus, count: Int) {
        // Stored before the text is built because shouldShowBanner and the event lookups read it
        // later.
        status = budgetStatus
        updateBannerText(budgetStatus, count)
    }

    /**
     * For example, EXPIRING_SOON with remote config enabled but no member id gives false.
     */
    fun shouldShowBanner(): Boolean {
        return AppPreferences.hasMemberId() &&
                remoteConfigManager.isComplianceFunctionEnabled() &&
                (status == Member.BudgetStatus.SOFT_REMINDER || status == Member.BudgetStatus.EXPIRING_SOON)
    }

    /**
     * Call this after updateStatus. The first call in the process fixes visibleState and sets
     * reminderShown, so a call made while status is still UNKNOWN keeps the banner hidden. Every
     * later call, from any instance, does nothing.
     */
    fun refreshVisibility() {
        if (!reminderShown) {
            visibleState.value = shouldShowBanner()
            reminderShown = true
        }
    }

    // Event names keyed by banner status, then by the page the action came from.
    inner class AnalyticsEventMap {
        private val closeEvents = mapOf(
            Member.BudgetStatus.SOFT_REMINDER to
                    mapOf(
                        SourcePage.MY_INVOICE to "myinvoice_termSemiForce_close_",
                        SourcePage.HOME to "home_termSemiForce_close_"
                    ),
            Member.BudgetStatus.EXPIRING_SOON to
                    mapOf(
                        SourcePage.MY_INVOICE to "myinvoice_termCountdown_close_",
                        SourcePage.HOME to "home_termCountdown_close_"
                    )
        )

        private val viewEvents = mapOf(
            Member.BudgetStatus.SOFT_REMINDER to
                    mapOf(
                        SourcePage.MY_INVOICE to "myinvoice_termSemiForce_view_",
                        SourcePage.HOME to "home_termSemiForce_view_"
                    ),
            Member.BudgetStatus.EXPIRING_SOON to
                    mapOf(
                        SourcePage.MY_INVOICE to "myinvoice_termCountdown_view_",
                        SourcePage.HOME to "home_termCountdown_view_"
                    )
        )

        private val selectEvents = mapOf(
            Member.BudgetStatus.SOFT_REMINDER to
                    mapOf(
                        SourcePage.MY_INVOICE to "myinvoice_termSemiForce_select_",
                        SourcePage.HOME to "home_termSemiForce_select_"
                    ),
            Member.BudgetStatus.EXPIRING_SOON to
                    mapOf(
                        SourcePage.MY_INVOICE to "myinvoice_termCountdown_select_",
                        SourcePage.HOME to "home_termCountdown_select_"
                    )
        )

        private val unselectEvents = mapOf(
            Member.BudgetStatus.SOFT_REMINDER to
                    mapOf(
                        SourcePage.MY_INVOICE to "myinvoice_termSemiForce_unselect_",
                        SourcePage.HOME to "home_termSemiForce_unselect_"
                    ),
            Member.BudgetStatus.EXPIRING_SOON to
                    mapOf(
                        SourcePage.MY_INVOICE to "myinvoice_termCountdown_unselect_",
                        SourcePage.HOME to "home_termCountdown_unselect_"
                    )
        )

        private val clickEvents = mapOf(
            Member.BudgetStatus.SOFT_REMINDER to
                    mapOf(
                        SourcePage.MY_INVOICE to "myinvoice_termSemiForce_click_",
                        SourcePage.HOME to "home_termSemiForce_click_"
                    ),
            Member.BudgetStatus.EXPIRING_SOON to
                    mapOf(
                        SourcePage.MY_INVOICE to "myinvoice_termCountdown_click_",
                        SourcePage.HOME to "home_termCountdown_click_"
                    )
        )

        /**
         * Picks a table by action, then indexes it by status and page; any status outside the two
         * keys gives null. For example, Click with isSelected true, EXPIRING_SOON and HOME yields
         * home_termCountdown_select_.
         */
        private fun findEventName(action: PolicySheetAction, fromPage: SourcePage): String? {
            return when (action) {
                is PolicySheetAction.Click -> {
                    (if (action.isSelected) selectEvents else unselectEvents)[status]?.get(fromPage)
                }

                PolicySheetAction.View2 -> {
                    clickEvents[status]?.get(fromPage)
                }

                PolicySheetAction.Close -> {
                    closeEvents[status]?.get(fromPage)
                }

                PolicySheetAction.Select -> {
                    viewEvents[status]?.get(fromPage)
                }
            }
        }

        /**
         * Logs only when a name was found, so unmapped status and page pairs send nothing.
         */
        fun trackEvent(action: PolicySheetAction, fromPage: SourcePage) {
            findEventName(action, fromPage)?.let {
                Analytics.logEvent(it)
            }
        }
    }

    /**
     * Second-level key of the event tables; each status table has an entry for both pages.
     */
    enum class SourcePage {
        MY_INVOICE, HOME
    }
}
