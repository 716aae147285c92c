/*
 * Adds an update call so dispatched properties can also be written.
 */
package functional;

import reflect.KProperty;

public interface MutableDispatcher extends Dispatcher {

    @Override
    Object dispatch(Object thisRef, KProperty property);

    void update(Object thisRef, KProperty property, Object value);
}
