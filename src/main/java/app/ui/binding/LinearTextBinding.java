/*
 * Binds a layout whose root is a LinearLayout containing one TextView label. inflate creates the
 * view and passes it to bind, which looks up the label by id and wraps root and label in a
 * binding. If the label is absent, bind throws a NullPointerException naming the missing resource
 * instead of returning a partial binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LinearTextBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Assigned once from the bind lookup and never null afterward.
     */
    @NonNull
    public final android.widget.TextView textLabel;

    private LinearTextBinding(@NonNull LinearLayout rootView, @NonNull android.widget.TextView textLabel) {
        this.rootView = rootView;
        this.textLabel = textLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LinearTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach; parent is used only for layout params, so bind always
        // receives the inflated LinearLayout, which addView attaches when requested.
        View view = inflater.inflate(ResourceIdsPrimary.linearTextLayout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static LinearTextBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, the only way to reach the code after this block is a missing
        // label, so the message always names linearTextLabelId.
        missingId: {
            id = ResourceIds.linearTextLabelId;
            android.widget.TextView textLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textLabel == null) {
                break missingId;
            }

            // The root must be a LinearLayout, which getRoot later returns with that type.
            return new LinearTextBinding((LinearLayout) rootView, textLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
