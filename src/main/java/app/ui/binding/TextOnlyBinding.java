/*
 * Binds a layout with a ConstraintLayout root and a single TextView label. inflate creates the
 * tree and passes it to bind, which finds the label by id and wraps it with the root. If the label
 * is missing, bind throws a NullPointerException carrying the resource name of that id, so a
 * returned binding always holds a non-null label.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextOnlyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Set once in the constructor from the lookup in bind.
     */
    @NonNull
    public final android.widget.TextView textLabel;

    private TextOnlyBinding(@NonNull ConstraintLayout rootView, @NonNull android.widget.TextView textLabel) {
        this.rootView = rootView;
        this.textLabel = textLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextOnlyBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach; parent only gives the root its layout params, and addView
        // attaches the view when the caller asks.
        View view = inflater.inflate(ResourceIdsPrimary.textOnlyLayout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static TextOnlyBinding bind(@NonNull View rootView) {
        int id;
        // With one lookup, a break here always means textOnlyLabelId was absent, and the message
        // names that id.
        missingId: {
            id = ResourceIds.textOnlyLabelId;
            android.widget.TextView textLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textLabel == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; another root type fails this cast with
            // ClassCastException.
            return new TextOnlyBinding((ConstraintLayout) rootView, textLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
