package reflect;

import kotlin.jvm.functions.Function0;

/**
 * Represents a property with no arguments.
 * @param <V> the type of the property value.
 */
public interface KProperty0<V> extends KProperty, Function0<V> {

    /**
     * Returns the current value of the property.
     */
    V get();
}
