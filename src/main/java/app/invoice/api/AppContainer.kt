/*
 * Keeps one lazily created AppContainer per process, holding a single CacheEntry; after clear, the
 * next getInstance builds a fresh one.
 */
package app.invoice.api

import app.network.result.CacheClearable

class AppContainer {

    val store = CacheEntry()

    companion object : CacheClearable {

        @Volatile
        private var instance: AppContainer? = null

        override fun clear() {
            instance = null
        }

        fun getInstance(): AppContainer {
            // Double-checked locking: the volatile read skips the lock once the instance is set,
            // and the second check inside stops two threads from both constructing one.
            return instance ?: synchronized(this) {
                instance ?: AppContainer().also { instance = it }
            }
        }
    }

}
