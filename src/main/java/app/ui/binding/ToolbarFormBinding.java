/*
 * Binds a layout rooted in a ConstraintLayout containing a toolbar, a back image button, a submit
 * button, two text inputs and four labels, and exposes those nine children as typed final fields.
 * inflate creates the tree and passes it to bind, and bind can also be called on an existing tree.
 * bind finds the children by id in order and returns a binding only when none is missing.
 * Otherwise it throws a NullPointerException carrying the resource name of the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

import com.google.android.material.button.MaterialButton;

/**
 * Immutable once built: all fields are final and only bind reaches the private constructor.
 */
public final class ToolbarFormBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageButton backButton;

    /**
     * A MaterialButton is required here; a plain framework Button under this id fails the cast in
     * bind.
     */
    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final EditText editOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final EditText editTwo;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final Toolbar toolbar;

    private ToolbarFormBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageButton backButton,
            @NonNull MaterialButton submitButton,
            @NonNull TextView labelOne,
            @NonNull EditText editOne,
            @NonNull TextView labelTwo,
            @NonNull EditText editTwo,
            @NonNull TextView labelThree,
            @NonNull TextView labelFour,
            @NonNull Toolbar toolbar
    ) {
        this.root = root;
        this.backButton = backButton;
        this.submitButton = submitButton;
        this.labelOne = labelOne;
        this.editOne = editOne;
        this.labelTwo = labelTwo;
        this.editTwo = editTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ToolbarFormBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // The root is inflated unattached while parent still supplies its layout parameters; this
        // keeps the returned view the layout root, which bind expects, rather than parent.
        View view = inflater.inflate(ResourceIdsPrimary.toolbarFormLayout, parent, false);
        // parent is touched only when attachToParent is true, and then it must not be null.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ToolbarFormBinding bind(@NonNull View rootView) {
        int id;

        // Assigning id before each lookup keeps it pointing at the last id searched, which is the
        // missing one if the chain breaks.
        id = ResourceIds.toolbarFormBackButtonId;
        // A view with this id that is not an ImageButton raises ClassCastException here, since the
        // generic lookup takes its type from this variable.
        ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton != null) {
            id = ResourceIds.toolbarFormSubmitButtonId;
            MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton != null) {
                id = ResourceIds.toolbarFormLabelOneId;
                TextView labelOne = ViewBindings.findChildViewById(rootView, id);
                if (labelOne != null) {
                    id = ResourceIds.toolbarFormEditOneId;
                    EditText editOne = ViewBindings.findChildViewById(rootView, id);
                    if (editOne != null) {
                        id = ResourceIds.toolbarFormLabelTwoId;
                        TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
                        if (labelTwo != null) {
                            id = ResourceIds.toolbarFormEditTwoId;
                            EditText editTwo = ViewBindings.findChildViewById(rootView, id);
                            if (editTwo != null) {
                                id = ResourceIds.toolbarFormLabelThreeId;
                                TextView labelThree = ViewBindings.findChildViewById(rootView, id);
                                if (labelThree != null) {
                                    id = ResourceIds.toolbarFormLabelFourId;
                                    TextView labelFour = ViewBindings.findChildViewById(rootView, id);
                                    if (labelFour != null) {
                                        id = ResourceIds.toolbarFormToolbarId;
                                        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                        if (toolbar != null) {
                                            // The root must be a ConstraintLayout for this cast to
                                            // succeed; the nine children follow in lookup order.
                                            return new ToolbarFormBinding(
                                                    (ConstraintLayout) rootView, backButton, submitButton, labelOne, editOne, labelTwo, editTwo, labelThree, labelFour, toolbar);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: if all lookups succeed up to labelThree and labelFour is missing, id equals
        // toolbarFormLabelFourId, and the toolbar lookup never runs.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
