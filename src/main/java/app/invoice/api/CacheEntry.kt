package app.invoice.api

/**
 * One in-memory cached value of a repository (a reply kept until its cache is cleared).
 */
class CacheEntry {
    @Volatile
    private var data: Any? = null

    fun get(): Any? = data

    fun set(value: Any?) {
        data = value
    }

    fun clear() {
        data = null
    }
}
