/*
 * Wraps a context for a fragment so that layout inflaters obtained through it are clones bound to
 * this wrapper. It observes the fragment's lifecycle and drops its fragment and inflater
 * references on ON_DESTROY. All other system services pass straight through to the base context.
 */
package hilt.components;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import hiltcore.Preconditions2;

public final class FragmentContextWrapper  extends ContextWrapper {
    private LayoutInflater cachedInflater;
    private Fragment fragment;

    private final LifecycleEventObserver lifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            // After the references are cleared, the next inflater request builds a fresh clone
            // from the base context.
            if (event == Lifecycle.Event.ON_DESTROY) {
                FragmentContextWrapper.this.fragment = null;
                FragmentContextWrapper.this.inflater = null;
                FragmentContextWrapper.this.cachedInflater = null;
            }
        }
    };
    private LayoutInflater inflater = null;

    FragmentContextWrapper(Context context, Fragment fragment) {
        super((Context) Preconditions2.checkNotNull(context));
        this.fragment = (Fragment) Preconditions2.checkNotNull(fragment);
        fragment.getLifecycle().addObserver(this.lifecycleObserver);
    }

    FragmentContextWrapper(LayoutInflater layoutInflater, Fragment fragment) {
        // In this constructor, the base context is the given inflater's own context; that inflater
        // is cloned on the first inflater request.
        super((Context) Preconditions2.checkNotNull(((LayoutInflater) Preconditions2.checkNotNull(layoutInflater)).getContext()));
        this.inflater = layoutInflater;
        this.fragment = (Fragment) Preconditions2.checkNotNull(fragment);
        fragment.getLifecycle().addObserver(this.lifecycleObserver);
    }

    @Override
    public Object getSystemService(String str) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        if (!"layout_inflater".equals(str)) {
            return getBaseContext().getSystemService(str);
        }
        if (this.cachedInflater == null) {
            if (this.inflater == null) {
                this.inflater = (LayoutInflater) getBaseContext().getSystemService("layout_inflater");
            }
            // cloneInContext(this) gives inflated views this wrapper as their context. The clone
            // is cached, so repeated requests return the same inflater.
            this.cachedInflater = this.inflater.cloneInContext(this);
        }
        return this.cachedInflater;
    }
}
