package app.node

object GroupSelector {
    /** The value of [key] in [config], or null when it is not set. */
    @JvmStatic
    fun <T> find(config: AttributeConfig, key: Attribute<T>): T? = config.getOrNull(key)
}
