/*
 * Lazily obtains a component from a ComponentSupplier and caches it. Double-checked locking on a
 * volatile field means concurrent first calls invoke the supplier once, and later calls skip the
 * lock. If the supplier returns null, the next call asks it again.
 */
package hilt.components;

import hiltcore.ComponentManagerProvider;

public final class SingletonComponentManager implements ComponentManagerProvider {
    private volatile Object component;
    private final Object lock = new Object();
    private final ComponentSupplier provider;

    public SingletonComponentManager(ComponentSupplier supplier) {
        this.provider = supplier;
    }

    @Override
    public Object getComponent() {
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = this.provider.get();
                }
            }
        }
        return this.component;
    }
}
