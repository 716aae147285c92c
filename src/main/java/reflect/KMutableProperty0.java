package reflect;

/**
 * Represents a mutable property with no arguments.
 * @param <V> the type of the property value.
 */
public interface KMutableProperty0<V> extends KProperty0, KProperty {
}
