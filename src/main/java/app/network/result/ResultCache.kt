package app.network.result

import app.invoice.api.AppContainer
import app.invoice.api.InvoiceCacheManager
import app.invoice.api.ServiceLocator
import app.invoice.api.SessionStore

/**
 * Every cache of repository replies: cleared together when the session ends.
 */
object ResultCache {
    fun clear() {
        listOf<CacheClearable>(SessionStore, ServiceLocator, AppContainer, InvoiceCacheManager).forEach { it.clear() }
    }
}
