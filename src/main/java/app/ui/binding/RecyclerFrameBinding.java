/*
 * Binds a FrameLayout-rooted layout to its single RecyclerView. inflate builds
 * ResourceIdsPrimary.recyclerFrame, and bind looks up the list, throwing a NullPointerException
 * that names the ID when it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerFrameBinding implements ViewBinding {
    private final FrameLayout root;

    public final RecyclerView list;

    private RecyclerFrameBinding(FrameLayout root, RecyclerView list) {
        this.root = root;
        this.list = list;
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Inflated with attachToRoot false so the FrameLayout is returned, then added to parent when
     * attachToParent is true.
     */
    public static RecyclerFrameBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        final View view = inflater.inflate(ResourceIdsPrimary.recyclerFrame, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * With one view there is no labelled block: the ID is fixed, so the error path can use it
     * directly.
     */
    public static RecyclerFrameBinding bind(View rootView) {
        int id = ResourceIds.list;
        RecyclerView list = ViewBindings.findChildViewById(rootView, id);
        if (list == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a FrameLayout or this cast throws ClassCastException.
        return new RecyclerFrameBinding((FrameLayout) rootView, list);
    }
}
