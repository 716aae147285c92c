/*
 * Contract for reading a property's value given its owner and property descriptor.
 */
package functional;

import reflect.KProperty;

public interface Dispatcher {

    Object dispatch(Object thisRef, KProperty property);

}
