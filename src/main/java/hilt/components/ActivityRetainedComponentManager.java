/*
 * Supplies the retained component for one ComponentActivity and keeps it in a ViewModel so it
 * outlives configuration changes. The first getComponent call asks a ViewModelProvider on the
 * activity's store for ActivityRetainedComponentViewModel. The factory runs only when the store
 * has no such ViewModel yet: it builds a ComponentLifecycle from the creation extras and a
 * component from the builder found through the context. getRetainedHolder reads the same
 * ViewModel, so the holder and the component belong together. When the ViewModel is cleared, it
 * notifies the component's RetainedLifecycleImpl.
 */
package hilt.components;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import builders.RetainedComponentBuilder;
import components.RetainedComponent;
import entrypoints.EntryPointResolver;
import hiltcore.ComponentManagerProvider;
import lifecycles.RetainedLifecycleImpl;
import retained.ContextEntryPoints;
import retained.RetainedLifecycle;

public final class ActivityRetainedComponentManager implements ComponentManagerProvider {
    /**
     * Volatile plus the lock lets getComponent build the component at most once while later reads
     * skip the lock.
     */
    private volatile RetainedComponent component;
    private final Context context;
    private final Object lock = new Object();

    /**
     * The activity serves as both the ViewModelStoreOwner and the context.
     */
    private final ViewModelStoreOwner viewModelStore;

    abstract static class ComponentBuilderModule {
        static RetainedLifecycle createBuilder() {
            // Each call returns a new RetainedLifecycleImpl. onCleared casts the component's
            // lifecycle back to this type, so another implementation would fail that cast.
            return new RetainedLifecycleImpl();
        }
    }

    public interface ComponentEntryPoint {
        RetainedLifecycle getBuilder();
    }

    static final class ActivityRetainedComponentViewModel extends ViewModel {
        private final RetainedComponent component;
        private final ComponentLifecycle holder;

        ActivityRetainedComponentViewModel(RetainedComponent component, ComponentLifecycle componentLifecycle) {
            this.component = component;
            this.holder = componentLifecycle;
        }

        @Override
        protected void onCleared() {
            // The component's retained lifecycle is told it was cleared only when the ViewModel
            // itself is cleared, not on every activity recreation.
            super.onCleared();
            ((RetainedLifecycleImpl) ((ComponentEntryPoint) EntryPointResolver.get(this.component, ComponentEntryPoint.class)).getBuilder()).notifyCleared();
        }

        RetainedComponent getComponent() {
            return this.component;
        }

        ComponentLifecycle getHolder() {
            return this.holder;
        }
    }

    public interface BuilderEntryPoint {
        RetainedComponentBuilder getBuilder();
    }

    ActivityRetainedComponentManager(ComponentActivity componentActivity) {
        this.viewModelStore = componentActivity;
        this.context = componentActivity;
    }

    private ViewModelProvider createViewModelProvider(ViewModelStoreOwner vsc, final Context context) {
        // Each call builds a new provider, but all of them use the same store, so they return the
        // same ViewModel once it exists.
        return new ViewModelProvider(vsc, new ViewModelProvider.Factory() {
            @Override
            public ViewModel create(Class cls, CreationExtras extras) {
                ComponentLifecycle componentLifecycle = new ComponentLifecycle(extras);
                // Binding the holder into the builder makes the same ComponentLifecycle available
                // inside the component and to getRetainedHolder.
                RetainedComponent build = ((BuilderEntryPoint) ContextEntryPoints.fromContext(context, BuilderEntryPoint.class)).getBuilder().bind(componentLifecycle).build();
                return new ActivityRetainedComponentViewModel(build, componentLifecycle);
            }
        });
    }

    @Override
    public RetainedComponent getComponent() {
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = createComponent();
                }
            }
        }
        return this.component;
    }

    public ComponentLifecycle getRetainedHolder() {
        // Unlike the component, the holder is not cached in a field; each call goes through the
        // store, which returns the existing ViewModel.
        return ((ActivityRetainedComponentViewModel) createViewModelProvider(this.viewModelStore, this.context).get(ActivityRetainedComponentViewModel.class)).getHolder();
    }

    private RetainedComponent createComponent() {
        return ((ActivityRetainedComponentViewModel) createViewModelProvider(this.viewModelStore, this.context).get(ActivityRetainedComponentViewModel.class)).getComponent();
    }
}
