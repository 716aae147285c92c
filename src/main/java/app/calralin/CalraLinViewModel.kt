/*
 * Drives the log screen. At creation it fills the selector with an "All" entry plus one entry per
 * EventType, then loads every stored log. Picking an entry through the selector clears the old
 * highlight and sets the new one. It then reloads the list from CalraLinStore: all logs merged and
 * sorted there, or just the chosen type's list. The last selection is remembered so its highlight
 * can be cleared on the next pick.
 */
package app.calralin

import androidx.compose.runtime.mutableStateOf
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class CalraLinViewModel : ApiViewModel() {

    val uiState by lazy { createUiState() }
    val selector by lazy { createSelector() }
    private var selectedLogType: EventType? = null

    init {
        uiState.logTypeList.add(
            LogTypeSelectorUiModel(
                title = "All",
                logType = null,
                isSelected = mutableStateOf(true),
            )
        )
        uiState.logTypeList.addAll(buildSelectorItems())
        refreshLogs(selectedLogType)
    }

    private fun buildSelectorItems(): List<LogTypeSelectorUiModel> {
        return EventType.values().map { eventType ->
            LogTypeSelectorUiModel(
                title = eventType.title,
                logType = eventType,
            )
        }
    }

    private fun createSelector(): LogTypeSelector {
        return LogTypeSelector { selected ->
            selectLogType(selected)
        }
    }

    private fun createUiState(): CalraLinUiState {
        return CalraLinUiState()
    }

    /**
     * Order matters: updateSelection reads the old selectedLogType to unhighlight it, so the field
     * is updated only afterwards.
     */
    private fun selectLogType(logType: EventType?) {
        updateSelection(logType)
        refreshLogs(logType)
        selectedLogType = logType
    }

    private fun updateSelection(logType: EventType?) {
        uiState
            .logTypeList
            .firstOrNull { it.logType == this.selectedLogType }
            ?.isSelected?.value = false

        uiState
            .logTypeList
            .firstOrNull { it.logType == logType }
            ?.isSelected?.value  = true
    }

    private fun refreshLogs(logType: EventType?) {
        uiState
            .logList
            .clear()

        // A null type comes from the "All" entry.
        val logs = if (logType == null) {
            val logStore = CalraLinStore
            logStore.getAllLogsSorted()
        } else {
            val logStore = CalraLinStore
            logStore.getLogsFor(logType)
        }
        uiState.logList.addAll(logs)
    }
}
