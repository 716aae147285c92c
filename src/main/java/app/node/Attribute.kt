package app.node

/**
 * Keys of an item's configuration read by app.invoice.rule: FRAME holds a group's own row and
 * column counts, BUNDLE marks a group of selectable items, ITEM marks (and tells the selected
 * state of) an item, UNIT holds an item's own position.
 */
class Attribute<T> private constructor(val name: String) {
    override fun toString(): String = name

    companion object {
        @JvmField val FRAME = Attribute<CarrierAdapter>("Frame")
        @JvmField val BUNDLE = Attribute<Unit>("Bundle")
        @JvmField val ITEM = Attribute<Boolean>("Item")
        @JvmField val UNIT = Attribute<CarrierAdapter>("Unit")
    }
}

/** An item's configuration: the attributes set on it. */
class AttributeConfig {
    private val values = LinkedHashMap<Attribute<*>, Any?>()

    operator fun <T> set(key: Attribute<T>, value: T) {
        values[key] = value
    }

    operator fun contains(key: Attribute<*>): Boolean = values.containsKey(key)

    @Suppress("UNCHECKED_CAST")
    fun <T> getOrNull(key: Attribute<T>): T? = values[key] as T?

    @Suppress("UNCHECKED_CAST")
    fun <T> getOrElse(key: Attribute<T>, defaultValue: () -> T): T =
        if (values.containsKey(key)) values[key] as T else defaultValue()
}
