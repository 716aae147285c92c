/*
 * Holds the advanced-settings item list and turns item clicks into view events. The list lives in
 * a snapshot state list filled once at construction, and the lazily built state object is given
 * that list. A click passes from onAction to handleAction, which emits the DeleteAccount view
 * event and then logs the item's analytics name when it has one.
 */
package tw.com.weltedor.invoice.ui.home.setting.advanced

import analytics.Analytics
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class AdvancedSettingViewModel : ApiViewModel() {

    private val actions: SnapshotStateList<AdvancedSettingAction> = mutableStateListOf()

    val uiState: AdvancedSettingState by lazy {
        AdvancedSettingState(actions)
    }

    init {
        initActions()
    }

    private fun initActions() {
        // Clearing first keeps the list from holding DeleteAccount twice if this runs more than
        // once.
        actions.clear()
        actions.add(AdvancedSettingAction.DeleteAccount)
    }

    fun onAction(action: AdvancedSettingUiAction) {
        when (action) {
            is AdvancedSettingUiAction.ItemClick -> handleAction(action.action)
        }
    }

    private fun handleAction(action: AdvancedSettingAction) {
        when (action) {
            AdvancedSettingAction.DeleteAccount -> {
                emitEvent(Action.DeleteAccount)
            }
        }
        // Analytics event name for the clicked item, if it has one
        val analysisEvent = when (action) {
            AdvancedSettingAction.DeleteAccount -> "accountSetting_deleteUser_click_"
            else -> null
        }
        if (analysisEvent != null) {
            Analytics.logEvent(analysisEvent)
        }
    }

    sealed class Action : ApiViewModel.ViewEvent() {
        data object DeleteAccount : Action()
    }
}
