/*
 * Creates and caches the component for one Service, using the builder reached through its
 * Application. The Application must implement ComponentManagerProvider, or the Preconditions2
 * check fails with the application class in the message. Creation is lazy and uses a plain null
 * check, with no lock or volatile field.
 */
package hilt.components;

import android.app.Application;
import android.app.Service;

import builders.ServiceComponentBuilder;
import entrypoints.EntryPointResolver;
import hiltcore.ComponentManagerProvider;
import hiltcore.Preconditions2;

public final class ServiceComponentManager implements ComponentManagerProvider {
    private Object component;
    private final Service service;

    public interface ServiceComponentBuilderEntryPoint {
        ServiceComponentBuilder getBuilder();
    }

    public ServiceComponentManager(Service service) {
        this.service = service;
    }

    private Object createComponent() {
        Application application = this.service.getApplication();
        boolean z = application instanceof ComponentManagerProvider;
        // The application class is passed as the format argument for the message's %s.
        Object[] objArr = new Object[1];
        objArr[0] = application.getClass();
        Preconditions2.checkState(z, "Hilt service must be attached to an @HiltAndroidApp Application. Found: %s", objArr);
        return ((ServiceComponentBuilderEntryPoint) EntryPointResolver.get(application, ServiceComponentBuilderEntryPoint.class)).getBuilder().bind(this.service).build();
    }

    @Override
    public Object getComponent() {
        if (this.component == null) {
            this.component = createComponent();
        }
        return this.component;
    }
}
