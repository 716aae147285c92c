package app.network.result

/**
 * A holder of cached replies that logout and account switches empty.
 */
interface CacheClearable {
    fun clear()
}
