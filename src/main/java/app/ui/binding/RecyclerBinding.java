/*
 * Wraps a ConstraintLayout root around one required RecyclerView: inflate builds the recycler
 * layout, and bind finds the list by id beneath the root or throws NullPointerException naming
 * that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

public final class RecyclerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final RecyclerView itemList;

    private RecyclerBinding(
        @NonNull final ConstraintLayout root,
        @NonNull final RecyclerView itemList
    ) {
        this.root = root;
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * A single constant id serves both the lookup and the error message. The root must be a
     * ConstraintLayout, so this binding cannot take the FrameLayout root used by the frame
     * variant, even though both hold one list.
     */
    @NonNull
    public static RecyclerBinding bind(@NonNull final View root) {
        final int id = ResourceIds.recycler_item_list;
        final var itemList = (RecyclerView) ViewBindings.findChildViewById(root, id);
        if (itemList != null) {
            return new RecyclerBinding((ConstraintLayout) root, itemList);
        }
        throw new NullPointerException(
            "Missing required view with ID: ".concat(root.getResources().getResourceName(id))
        );
    }

    /**
     * Inflates without attaching so the layout's own root is returned. When attachToParent is
     * true, parent must be non-null, because addView is called on it.
     */
    @NonNull
    public static RecyclerBinding inflate(
        @NonNull final LayoutInflater layoutInflater,
        @Nullable final ViewGroup parent,
        final boolean attachToParent
    ) {
        final var root = layoutInflater.inflate(ResourceIdsPrimary.recycler, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
