/*
 * Adapts task entries of the invoice list to the list-item strategy, where every method casts the
 * generic item to InvoiceListTask and any other item type throws. Drawing passes the task and the
 * callback on to showTask. The spacer slot draws nothing.
 */
package app.invoice.prize

import androidx.compose.runtime.Composable
import app.invoice.InvoiceListItem
import app.invoice.InvoiceListTask
import app.invoice.ui2.InvoiceScreenEvent
import app.invoice.ui2.InvoiceUiAction
import invoice.items.InvoiceItemStrategy

class InvoiceTaskItem() : InvoiceItemStrategy {
    override fun key(data: InvoiceListItem): Any =
        taskKey(data as InvoiceListTask)

    @Composable
    override fun draw(
        data: InvoiceListItem,
        index: Int,
        totalCount: Int,
        onAction: (InvoiceUiAction) -> Unit,
    ) {
        val count = totalCount
        renderTaskItem(data as InvoiceListTask, index, count, onAction)
    }

    @Suppress("CognitiveComplexMethod")
    @Composable
    override fun drawExtras(data: InvoiceListItem, index: Int, totalCount: Int) {
        val count = totalCount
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

    /**
     * Builds the key as the prefix "task_" plus the id, so taskId 42 gives "task_42". Two entries
     * with the same taskId get the same key.
     */
    fun taskKey(item: InvoiceListTask): Any {
        return "task_${item.taskId}"
    }
}
