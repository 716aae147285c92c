/*
 * Exposes a static factory that returns a new RetainedLifecycle from
 * ActivityRetainedComponentManager.ComponentBuilderModule, passed through
 * ProvidesChecks.requireNonNull.
 */
package hilt.components;

import factories.ProviderFactory;
import factories.ProvidesChecks;
import retained.RetainedLifecycle;

public abstract class SingletonComponentHolder implements ProviderFactory {

    public static RetainedLifecycle createComponentBuilder() {
        return (RetainedLifecycle) ProvidesChecks.requireNonNull(ActivityRetainedComponentManager.ComponentBuilderModule.createBuilder());
    }
}
