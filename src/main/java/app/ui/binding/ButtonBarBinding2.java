/*
 * Wraps an inflated button-bar layout so callers reach its ConstraintLayout root and one
 * MaterialButton through final fields instead of repeated lookups. Both inflate overloads end in
 * bind, which finds the button under the root and builds the holder, or throws a
 * NullPointerException naming the id it could not find. The private constructor is reached only
 * from bind, so every instance holds a button that was actually found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonBarBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton button;

    private ButtonBarBinding2(@NonNull ConstraintLayout rootView, @NonNull MaterialButton button) {
        this.rootView = rootView;
        this.button = button;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ButtonBarBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the layout root gets no parent-derived layout params and
        // stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonBarBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable android.view.ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, even when attachToParent is true; parent only
        // supplies layout params, and the explicit addView below does the attaching, so the
        // inflated root, not parent, reaches bind. When attachToParent is true, parent is
        // dereferenced, so callers must pass one in that case.
        View view = inflater.inflate(ResourceIdsPrimary.buttonBarLayout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ButtonBarBinding2 bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block past the return, and id still holds the
        // id that failed, which the code after the block turns into the exception message.
        missingId: {
            id = ResourceIds.buttonId;
            MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            return new ButtonBarBinding2((ConstraintLayout) rootView, button);
        }
        // getResourceName yields the full name of the failed id, so the exception names the view
        // in readable form rather than as a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
