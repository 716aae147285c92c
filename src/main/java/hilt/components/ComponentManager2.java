/*
 * Creates and caches the component for one Fragment, using the builder found through the
 * fragment's host. It also offers helpers to wrap contexts and inflaters for the fragment, or to
 * unwrap them. The fragment must be attached, and its host must implement
 * ComponentManagerProvider, before the first getComponent call; otherwise the Preconditions2
 * checks fail. onComponentCreated is a subclass hook that runs just before the component is built.
 */
package hilt.components;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;

import builders.FragmentComponentBuilder;
import entrypoints.EntryPointResolver;
import hiltcore.ComponentManagerProvider;
import hiltcore.Preconditions2;

public class ComponentManager2 implements ComponentManagerProvider {
    public interface FragmentComponentBuilderEntryPoint {
        FragmentComponentBuilder getBuilder();
    }

    private volatile Object component;
    private final Fragment fragment;
    private final Object lock = new Object();

    public ComponentManager2(Fragment fragment) {
        this.fragment = fragment;
    }

    private Object createComponent() {
        // getHost returns null until the fragment is attached, so calling getComponent earlier
        // fails here.
        Preconditions2.checkPresent(this.fragment.getHost(), "Hilt Fragments must be attached before creating the component.");
        Preconditions2.checkState(this.fragment.getHost() instanceof ComponentManagerProvider, "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s", this.fragment.getHost().getClass());
        // Because the component is cached, the hook runs only once per manager.
        onComponentCreated(this.fragment);
        return ((FragmentComponentBuilderEntryPoint) EntryPointResolver.get(this.fragment.getHost(), FragmentComponentBuilderEntryPoint.class)).getBuilder().bind(this.fragment).build();
    }

    public static ContextWrapper createContextWrapper(Context context, Fragment fragment) {
        // Both factory methods return a FragmentContextWrapper, which drops its fragment reference
        // when the fragment is destroyed.
        return new FragmentContextWrapper(context, fragment);
    }

    public static ContextWrapper createInflaterWrapper(LayoutInflater layoutInflater, Fragment fragment) {
        return new FragmentContextWrapper(layoutInflater, fragment);
    }

    public static final Context unwrapContext(Context context) {
        // Walks inward through ContextWrapper layers until it reaches an Activity or a context
        // that is not a wrapper. A FragmentContextWrapper around an Activity yields the Activity,
        // while an Application, being a ContextWrapper but not an Activity, is unwrapped to its
        // base context.
        while ((context instanceof ContextWrapper) && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    @Override
    public Object getComponent() {
        // Double-checked locking on the volatile field builds the component once, even when
        // several threads make the first call at the same time.
        if (this.component == null) {
            synchronized (this.lock) {
                if (this.component == null) {
                    this.component = createComponent();
                }
            }
        }
        return this.component;
    }

    protected void onComponentCreated(Fragment fragment) {
    }
}
