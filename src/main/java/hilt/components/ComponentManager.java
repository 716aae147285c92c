/*
 * Creates and caches the component for one Activity, using the activity component builder reached
 * through a retained component manager. The activity must be a ComponentActivity, and its
 * Application must implement ComponentManagerProvider. getComponent uses double-checked locking,
 * so the component is built once and later calls skip the lock.
 */
package hilt.components;

import android.app.Activity;
import android.app.Application;

import androidx.activity.ComponentActivity;

import builders.ActivityComponentBuilder;
import entrypoints.EntryPointResolver;
import hiltcore.ComponentManagerProvider;

public class ComponentManager implements ComponentManagerProvider {
    protected final Activity activity;
    private volatile Object component;
    private final Object lock = new Object();
    private final ComponentManagerProvider retainedManager;

    public ComponentManager(Activity activity) {
        this.activity = activity;
        // The cast throws ClassCastException when the activity is not a ComponentActivity.
        this.retainedManager = new ActivityRetainedComponentManager((ComponentActivity) activity);
    }

    protected Object createComponent() {
        if (!(this.activity.getApplication() instanceof ComponentManagerProvider)) {
            // The message depends on the Application class: a plain Application suggests the
            // manifest's android:name is missing, while any other class is named in the message.
            throw new IllegalStateException("Hilt Activity must be attached to an @HiltAndroidApp Application. " + (Application.class.equals(this.activity.getApplication().getClass()) ? "Did you forget to specify your Application's class name in your manifest's <application />'s android:name attribute?" : "Found: " + this.activity.getApplication().getClass()));
        }
        // The builder comes from the retained manager's component, so the activity component is
        // built on top of the retained one and then bound to this activity.
        return ((ActivityComponentBuilderEntryPoint) EntryPointResolver.get(this.retainedManager, ActivityComponentBuilderEntryPoint.class)).getBuilder().bind(this.activity).build();
    }

    public final ComponentLifecycle getRetainedHolder() {
        // The cast holds because the constructor always stores an
        // ActivityRetainedComponentManager.
        return ((ActivityRetainedComponentManager) this.retainedManager).getRetainedHolder();
    }

    @Override
    public Object getComponent() {
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = createComponent();
                }
            }
        }
        return this.component;
    }

    public interface ActivityComponentBuilderEntryPoint {
        ActivityComponentBuilder getBuilder();
    }
}
