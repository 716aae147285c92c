package reflect;

import kotlin.jvm.functions.Function1;

/**
 * Represents a property with one argument.
 *
 * @param <T> the type of the receiver.
 * @param <V> the type of the property value.
 */
public interface KProperty1<T, V> extends KProperty, Function1<T, V> {

    /**
     * Returns the current value of the property.
     */
    V get(T t);


    /**
     * Returns the value of the delegate for the given object.
     */
    Object getDelegate(T t);


    /**
     * Returns the getter of the property.
     */
    KProperty1.Getter getGetter();


    /**
     * Represents the base interface for the property getter.
     */
    interface Getter extends KProperty.Accessor, Function1 {
    }
}
