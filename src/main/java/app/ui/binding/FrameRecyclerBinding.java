/*
 * Wraps a FrameLayout root around one required RecyclerView: inflate builds the frame_recycler
 * layout, and bind finds the list beneath the root or throws NullPointerException naming the
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

public final class FrameRecyclerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final RecyclerView itemList;

    private FrameRecyclerBinding(
        @NonNull final FrameLayout root,
        @NonNull final RecyclerView itemList
    ) {
        this.root = root;
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return this.root;
    }

    /**
     * With a single lookup, no running id variable is needed: the constant id feeds both the
     * search and the message. A root that is not a FrameLayout fails the cast with
     * ClassCastException after the list has been found.
     */
    @NonNull
    public static FrameRecyclerBinding bind(@NonNull final View root) {
        final int id = ResourceIds.frame_recycler_item_list;
        final var itemList = (RecyclerView) ViewBindings.findChildViewById(root, id);
        if (itemList != null) {
            return new FrameRecyclerBinding((FrameLayout) root, itemList);
        }
        throw new NullPointerException(
            "Missing required view with ID: ".concat(root.getResources().getResourceName(id))
        );
    }

    /**
     * Inflates with parent for layout parameters but without attaching. parent must be non-null
     * when attachToParent is true, because addView is called on it directly.
     */
    @NonNull
    public static FrameRecyclerBinding inflate(
        @NonNull final LayoutInflater layoutInflater,
        @Nullable final ViewGroup parent,
        final boolean attachToParent
    ) {
        final var root = layoutInflater.inflate(ResourceIdsPrimary.frame_recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
