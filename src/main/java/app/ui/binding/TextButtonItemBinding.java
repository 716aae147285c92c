/*
 * Binds an item layout with a text label and a MaterialButton in a ConstraintLayout. inflate
 * builds the tree, and bind finds the label first, then the button, failing with a
 * NullPointerException that names the missing resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.resources2.ResourceIds;
import app.resources2.ResourceLayouts;

public final class TextButtonItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    
    @NonNull
    public final MaterialButton actionButton;
    
    @NonNull
    public final TextView label;
    
    /**
     * The parameter order is label then actionButton, the reverse of the field declarations; bind
     * passes them in this order.
     */
    private TextButtonItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView label, 
                                @NonNull MaterialButton actionButton) {
        this.rootView = rootView;
        this.label = label;
        this.actionButton = actionButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextButtonItemBinding bind(@NonNull View view) {
        // Because id is updated before the second lookup, a missing button reports
        // textButtonAction's resource, while a missing label reports textButtonLabel's.
        int id = ResourceIds.textButtonLabel;
        TextView label = ViewBindings.findChildViewById(view, id);
        if (label != null) {
            id = ResourceIds.textButtonAction;
            MaterialButton actionButton = ViewBindings.findChildViewById(view, id);
            if (actionButton != null) {
                // The root cast requires a ConstraintLayout.
                return new TextButtonItemBinding((ConstraintLayout) view, label, actionButton);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TextButtonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // parent lends layout params only; the addView below runs only when attachToParent is true
        // and needs a non-null parent.
        View root = inflater.inflate(ResourceLayouts.textButtonItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
