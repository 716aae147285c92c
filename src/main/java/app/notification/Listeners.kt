package app.notification

import app.invoice3.InvoiceSyncManager
import app.model.InvoiceTask

/** Told of the task picked for the invoice list (ad matching). */
interface ItemListener {
  fun onItem(task: InvoiceTask?)
}

/** Told when the invoice list should be reloaded. */
fun interface RefreshListener {
  fun onRefresh()
}

/** Told how an invoice sync goes: started again, failed with a message, or its result. */
interface StatusListener {
  fun onReset()

  fun onStatus(message: String, msg: String?)

  fun onLoadResult(invoiceLoadResult: InvoiceSyncManager.InvoiceLoadResult)
}
