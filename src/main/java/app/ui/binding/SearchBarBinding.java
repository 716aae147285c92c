/*
 * Binds a search bar whose ConstraintLayout root holds an ImageButton clear button and an
 * AppCompatEditText input. inflate builds the tree from the search bar resource and passes the
 * root to bind. bind looks up the two children and throws, naming the first one that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

public final class SearchBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageButton clearButton;

    /**
     * Not looked up by id: bind fills it with the root view itself, so innerLayout and getRoot()
     * refer to the same object.
     */
    @NonNull
    public final ConstraintLayout innerLayout;

    @NonNull
    public final AppCompatEditText searchInput;

    private SearchBarBinding(@NonNull ConstraintLayout rootLayout,
                             @NonNull ImageButton clearButton,
                             @NonNull AppCompatEditText searchInput,
                             @NonNull ConstraintLayout innerLayout) {
        this.rootLayout = rootLayout;
        this.clearButton = clearButton;
        this.searchInput = searchInput;
        this.innerLayout = innerLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SearchBarBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        View root = inflater.inflate(ResourceIdsPrimary.searchBar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBarBinding bind(@NonNull View rootView) {
        int id = ResourceIds.clearButton;
        ImageButton clearButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (clearButton != null) {
            id = ResourceIds.searchInput;
            AppCompatEditText searchInput = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
            if (searchInput != null) {
                // The root is cast once and passed twice, as rootLayout and as innerLayout. This
                // cast runs only after both lookups succeed.
                ConstraintLayout innerLayout = (ConstraintLayout) rootView;
                return new SearchBarBinding(innerLayout,
                        clearButton,
                        searchInput,
                        innerLayout);
            }
        }
        // If clearButton is found and searchInput is not, id has been reassigned to
        // ResourceIds.searchInput, so the message names the input.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
