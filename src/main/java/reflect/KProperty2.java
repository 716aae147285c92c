package reflect;

import kotlin.jvm.functions.Function2;

/**
 * Represents a property with two arguments.
 *
 * @param <V> the type of the first receiver.
 * @param <D> the type of the second receiver.
 * @param <T> the type of the property value.
 */
public interface KProperty2<V, D, T> extends KProperty, Function2<V, D, T> {

    /**
     * Returns the current value of the property.
     */
    T get(V receiver1, D receiver2);


    /**
     * Returns the getter of the property.
     */
    KProperty2.Getter getGetter();


    /**
     * Represents the base interface for the property getter.
     */
    interface Getter extends KProperty.Accessor, Function2 {
    }
}
