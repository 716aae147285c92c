/*
 * A task row in the invoice list, holding the source InvoiceTask and separate callbacks for the
 * button and the rest of the row.
 */
package app.invoice

import app.model.InvoiceTask
import app.model.TaskType

/**
 * isLoading is the only var, and it is a plain property, so changing it does not by itself notify
 * Compose.
 */
data class InvoiceListTask(
  val taskId: Int,
  val storeImg: String,
  val taskName: String,
  val taskDesc: String?,
  val actionText: String,
  val actionUrl: String,
  val type: TaskType,
  val isTask: Boolean,
  var isLoading: Boolean,
  val task: InvoiceTask,
  val buttonClickAction: () -> Unit,
  val contentClickAction: () -> Unit
) : InvoiceListItem()
