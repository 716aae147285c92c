/*
 * Wraps the button-bar layout. inflate builds the view tree and hands its root to bind. bind finds
 * the confirm button under that root and keeps both in final fields.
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

public final class ButtonBarBinding implements ViewBinding {
    /**
     * Reached only through getRoot, which returns it typed as LinearLayout rather than plain View.
     */
    private final LinearLayout rootView;
    
    public final MaterialButton confirmButton;
    
    private ButtonBarBinding(LinearLayout rootView, MaterialButton confirmButton) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ButtonBarBinding bind(View view) {
        int id = ResourceIds.confirmButton;
        MaterialButton confirmButton = ViewBindings.findChildViewById(view, id);
        // The resource name is looked up only on failure, so a layout without the confirm button
        // fails here at bind time rather than at first use.
        if (confirmButton == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the view itself to be a LinearLayout; any other root type throws
        // ClassCastException.
        return new ButtonBarBinding((LinearLayout) view, confirmButton);
    }

    public static ButtonBarBinding inflate(LayoutInflater inflater) {
        // With no parent, the inflated root gets no parent-derived layout params and is returned
        // unattached.
        return inflate(inflater, null, false);
    }

    public static ButtonBarBinding inflate(LayoutInflater inflater, ViewGroup root,
                                         boolean attachToRoot) {
        // Passing false makes root serve only for layout params; attaching is done by hand below,
        // so a null root works only with attachToRoot false.
        View rootView = inflater.inflate(ResourceLayouts.buttonBar, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }
}
