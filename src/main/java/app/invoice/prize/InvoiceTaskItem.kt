package app.invoice.prize

import androidx.compose.runtime.Composable
import app.invoice.InvoiceListItem
import app.invoice.InvoiceListTask
import app.invoice.ui2.InvoiceScreenEvent
import invoice.items.InvoiceItemStrategy

class InvoiceTaskItem() : InvoiceItemStrategy {
    /**
     * Casts without checking, so any other item type throws ClassCastException. Keys are strings
     * built from taskId, so they never match the Int keys of headers. Two tasks sharing a taskId
     * get the same key.
     */
    override fun key(data: InvoiceListItem): Any =
        taskKey(data as InvoiceListTask)

    @Composable
    override fun render(
        data: InvoiceListItem,
        index: Int,
        count: Int,
        onAction: (InvoiceScreenEvent) -> Unit,
    ) {
        renderTaskItem(data as InvoiceListTask, index, count, onAction)
    }

    @Suppress("CognitiveComplexMethod")
    @Composable
    override fun spacer(data: InvoiceListItem, index: Int, count: Int) {
        renderTaskSpacer(data as InvoiceListTask, index, count)
    }

    @Composable
    fun renderTaskItem(
        item: InvoiceListTask,
        index: Int,
        count: Int,
        onAction: (InvoiceScreenEvent) -> Unit,
    ) {
        showTask(item, onAction)
    }

    @Composable
    fun renderTaskSpacer(
        item: InvoiceListTask,
        index: Int,
        count: Int,
    ) {
        // Tasks draw nothing in the spacer slot.
    }

    fun taskKey(item: InvoiceListTask): Any {
        return "task_${item.taskId}"
    }
}
