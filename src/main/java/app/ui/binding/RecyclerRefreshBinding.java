/*
 * Binds a layout whose root is a SwipeRefreshLayout wrapping a RecyclerView list. inflate creates
 * the tree and calls bind, which looks up only the list; the refresh layout is the root itself, so
 * it needs no lookup. Both rootView and refreshLayout therefore hold the same object, giving
 * callers the root under two names. A missing list makes bind throw a NullPointerException naming
 * its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerRefreshBinding implements ViewBinding {
    @NonNull
    private final SwipeRefreshLayout rootView;

    @NonNull
    public final RecyclerView list;

    /**
     * Public alias of the root: bind passes the same object here and into rootView, so changing
     * refresh state through this field acts on what getRoot returns.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    private RecyclerRefreshBinding(@NonNull SwipeRefreshLayout rootView, @NonNull RecyclerView list, @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.list = list;
        this.refreshLayout = refreshLayout;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerRefreshBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // Attach is false so the inflated SwipeRefreshLayout, not parent, is what bind receives;
        // parent supplies layout params and addView attaches when requested.
        View view = inflater.inflate(ResourceIdsPrimary.recyclerRefreshLayout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static RecyclerRefreshBinding bind(@NonNull View rootView) {
        int id;
        // A single lookup, so reaching the throw always means the list id had no matching view.
        missingId: {
            id = ResourceIds.listId;
            RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            // The root is cast twice to SwipeRefreshLayout and used for both rootView and
            // refreshLayout, since the refresh layout is the inflated root rather than a child
            // found by id.
            return new RecyclerRefreshBinding((SwipeRefreshLayout) rootView, list, (SwipeRefreshLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
