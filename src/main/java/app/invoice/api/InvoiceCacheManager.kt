/*
 * Keeps one lazily built shared instance holding three CacheEntry objects; clear() drops it, so
 * the next getInstance() builds fresh entries.
 */
package app.invoice.api

import app.network.result.CacheClearable

class InvoiceCacheManager {

    companion object : CacheClearable {
        @Volatile
        private var instance: InvoiceCacheManager? = null

        override fun clear() {
            instance = null
        }

        fun getInstance(): InvoiceCacheManager {
            // The @Volatile field lets the unlocked read see a published instance, and the recheck
            // inside synchronized stops two threads from each constructing one.
            return instance ?: synchronized(this) {
                instance ?: InvoiceCacheManager().also { instance = it }
            }
        }
    }

    val invoiceCache = CacheEntry()

    val detailCache = CacheEntry()

    val carrierCache = CacheEntry()

}
