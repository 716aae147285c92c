/*
 * Stores attributes under Key objects, where withValue pairs a Key with a value as an Entry and
 * subclasses supply lookup and a map view.
 */
package app.store

public abstract class AttributeStore {

    public class Key(public val name: String) {

        public override fun toString(): String = name

        public fun withValue(value: Any): Entry {
            return Entry(this, value)
        }

        /**
         * Keys compare by name alone, so separately built Keys with one name reach the same value.
         */
        override fun equals(other: Any?): Boolean {
            return other is Key && name == other.name
        }

        override fun hashCode(): Int {
            return name.hashCode()
        }
    }

    public class Entry(
        public val key: Key,
        public val value: Any
    ) {

        override fun toString(): String = "(${key.name}, $value)"

        override fun equals(other: Any?): Boolean {
            return other is Entry &&
                    key == other.key &&
                    value == other.value
        }

        /**
         * The sum keeps equal entries at equal hashes, since equals checks both key and value.
         */
        override fun hashCode(): Int {
            return key.hashCode() + value.hashCode()
        }
    }

    public abstract fun asMap(): Map<Key, Any>

    public abstract fun get(key: Key): Any?

}
