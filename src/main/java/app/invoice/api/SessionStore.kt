/*
 * Keeps one lazily created SessionStore per process, with three named CacheEntry slots and an
 * Int-keyed map of further entries; after clear, getInstance builds a new, empty store.
 */
package app.invoice.api

import app.network.result.CacheClearable

class SessionStore {

    val cache = CacheEntry()

    val pending = CacheEntry()

    val archive = CacheEntry()

    val lookup = hashMapOf<Int, CacheEntry>()

    companion object : CacheClearable {

        @Volatile
        private var instance: SessionStore? = null

        override fun clear() {
            instance = null
        }

        fun getInstance(): SessionStore {
            // The same double-checked locking as AppContainer, so only one store is built even
            // under concurrent first calls.
            return instance ?: synchronized(this) {
                instance ?: SessionStore().also { instance = it }
            }
        }
    }
}
