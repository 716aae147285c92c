/*
 * Holds one shared locator, created lazily, whose store lasts until clear() drops it.
 */
package app.invoice.api

import app.network.result.CacheClearable

class ServiceLocator {

    val store = CacheEntry()

    companion object ServiceLocatorCompanion : CacheClearable {
        @Volatile
        private var instance: ServiceLocator? = null

        override fun clear() {
            instance = null
        }

        // Checked twice under a lock so racing callers share one instance, and after clear() the
        // next call builds a fresh one.
        fun getLocator(): ServiceLocator =
            instance ?: synchronized(this) { instance ?: ServiceLocator().also { instance = it } }
    }
}
