/*
 * Keeps three listener registries for invoice sync and passes each notice to every registered
 * listener of the matching kind. Status listeners receive status messages, resets and load
 * results. Item listeners receive task notices. Refresh listeners receive plain refresh signals.
 */
package app.invoice3

import app.model.InvoiceTask
import app.notification.ItemListener
import app.notification.RefreshListener
import app.notification.StatusListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The sync coroutines notify from background threads while screens add and remove listeners on
 * the main thread, so each notice goes over a snapshot of its list.
 */
class InvoiceListeners {
    private val itemListeners = CopyOnWriteArrayList<ItemListener>()
    private var statusListeners = CopyOnWriteArrayList<StatusListener>()
    private val refreshListeners = CopyOnWriteArrayList<RefreshListener>()

    fun addRefreshListener(listener: RefreshListener) {
        // Registering a listener that is already present is ignored, so it is notified once per
        // notice.
        if (refreshListeners.contains(listener)) return
        refreshListeners.add(listener)
    }

    fun addStatusListener(listener: StatusListener) {
        if (statusListeners.contains(listener)) return
        statusListeners.add(listener)
    }

    fun addItemListener(listener: ItemListener) {
        if (itemListeners.contains(listener)) return
        itemListeners.add(listener)
    }

    fun notifyRefresh() {
        refreshListeners.forEach { listener ->
            listener.onRefresh()
        }
    }

    /**
     * msg defaults to null, so callers may pass only the message.
     */
    fun notifyStatus(message: String, msg: String? = null) {
        statusListeners.forEach { listener ->
            listener.onStatus(message, msg)
        }
    }

    fun notifyReset() {
        statusListeners.forEach { listener ->
            listener.onReset()
        }
    }

    /**
     * 通知所有監聽器發票刷新結果。
     *
     * @param invoiceLoadResult 發票刷新結果物件。
     */
    fun notifyLoadResult(invoiceLoadResult: InvoiceSyncManager.InvoiceLoadResult) {
        // Load results go to status listeners, not to a separate registry.
        statusListeners.forEach { listener ->
            listener.onLoadResult(invoiceLoadResult)
        }
    }

    fun notifyItem(task: InvoiceTask?) {
        itemListeners.forEach { listener ->
            listener.onItem(task)
        }
    }

    fun removeRefreshListener(listener: RefreshListener) {
        // Removing a listener that was never added leaves the list unchanged.
        refreshListeners.remove(listener)
    }

    fun removeStatusListener(listener: StatusListener) {
        statusListeners.remove(listener)
    }

    fun removeItemListener(listener: ItemListener) {
        itemListeners.remove(listener)
    }
}
