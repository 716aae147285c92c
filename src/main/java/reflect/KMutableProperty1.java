package reflect;

/**
 * Represents a mutable property with one argument.
 *
 * @param <T> the type of the receiver.
 * @param <V> the type of the property value.
 */
public interface KMutableProperty1<T, V> extends KProperty1, KProperty {
}
