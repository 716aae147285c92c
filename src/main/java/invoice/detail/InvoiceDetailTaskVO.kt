/*
 * Task row linking display texts and an action link to its InvoiceTask; isLoading is a var, so
 * changing it changes equals and hashCode.
 */
package invoice.detail

import app.invoice.CardPosition
import app.model.InvoiceTask
import app.model.TaskType

data class InvoiceDetailTaskVO(
    val taskName: String,
    val taskDesc: String,
    val tags: List<Any>,
    val actionText: String,
    val actionUrl: String,
    val type: TaskType,
    var isLoading: Boolean,
    val task: InvoiceTask,
    val position: CardPosition?,
) : InvoiceDetailBase()
