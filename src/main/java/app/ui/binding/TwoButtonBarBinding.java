/*
 * Binds a LinearLayout bar holding positive and negative MaterialButtons. inflate builds the tree,
 * and bind resolves the positive button, then the negative one, stopping at the first absent
 * button with a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.resources2.ResourceIds;
import app.resources2.ResourceLayouts;

public final class TwoButtonBarBinding implements ViewBinding {
    private final LinearLayout rootView;
    
    public final MaterialButton positiveButton;
    public final MaterialButton negativeButton;
    
    private TwoButtonBarBinding(LinearLayout rootView, MaterialButton positiveButton,
                              MaterialButton negativeButton) {
        this.rootView = rootView;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static TwoButtonBarBinding bind(View view) {
        // id is reassigned before the second lookup, so the error names whichever button was
        // missing. If both are missing, the positive one is reported because the chain stops
        // there.
        int id = ResourceIds.positiveButton;
        MaterialButton positiveButton = ViewBindings.findChildViewById(view, id);
        if (positiveButton != null) {
            id = ResourceIds.negativeButton;
            MaterialButton negativeButton = ViewBindings.findChildViewById(view, id);
            if (negativeButton != null) {
                // The cast requires the root to be a LinearLayout.
                return new TwoButtonBarBinding((LinearLayout) view, positiveButton, negativeButton);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static TwoButtonBarBinding inflate(LayoutInflater inflater) {
        // With no parent, the root gets no parent layout params and stays unattached.
        return inflate(inflater, null, false);
    }

    public static TwoButtonBarBinding inflate(LayoutInflater inflater, ViewGroup root,
                                            boolean attachToRoot) {
        // root only supplies layout params; attaching is manual and needs a non-null root.
        View rootView = inflater.inflate(ResourceLayouts.twoButtonBar, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }
}
