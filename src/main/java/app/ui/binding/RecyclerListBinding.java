/*
 * Binds a layout holding a LinearLayout, a MaterialButton and a RecyclerView beneath a
 * ConstraintLayout root. inflate builds it from ResourceIdsPrimary.recyclerListLayout and calls
 * bind, which checks each child in turn and constructs the binding only when all three exist;
 * otherwise it throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

import com.google.android.material.button.MaterialButton;

public final class RecyclerListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout emptyLayout;

    @NonNull
    public final RecyclerView listView;

    @NonNull
    public final MaterialButton retryButton;

    /**
     * Parameters arrive in lookup order rather than field order; because the three view types
     * differ, a misordered call fails to compile instead of miswiring.
     */
    private RecyclerListBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout emptyLayout, @NonNull MaterialButton retryButton,
            @NonNull RecyclerView listView) {
        this.rootView = rootView;
        this.emptyLayout = emptyLayout;
        this.retryButton = retryButton;
        this.listView = listView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the parent can supply layout params, then adds the root
        // only on request; attaching requires a non-null parent.
        View root = inflater.inflate(ResourceIdsPrimary.recyclerListLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerListBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // With both the retry button and the list absent, the break happens at
        // recyclerListRetryButton and the list is never searched.
        missingId: {
            id = ResourceIds.recyclerListEmptyLayout;
            LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout == null) {
                break missingId;
            }

            id = ResourceIds.recyclerListRetryButton;
            MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }

            id = ResourceIds.recyclerListView;
            RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a ConstraintLayout; otherwise it throws
            // ClassCastException.
            return new RecyclerListBinding((ConstraintLayout) rootView, emptyLayout, retryButton,
                    listView);
        }
        // Reached only after a break; the exception carries the resource name of the id that
        // failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
