/*
 * Binds a ConstraintLayout row made of an ImageButton and two TextView labels. inflate creates the
 * row and passes it to bind, which finds the button first and then each label, building the
 * binding only when all three are present. If one is missing, bind throws a NullPointerException
 * naming that view's resource id, and the fields of a returned binding are therefore all non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageButtonRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A plain ImageButton; bind's cast accepts this class or any subclass found under the id.
     */
    @NonNull
    public final ImageButton imageButton;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    private ImageButtonRowBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageButton imageButton,
            @NonNull TextView labelOne,
            @NonNull TextView labelTwo) {
        this.rootView = rootView;
        this.imageButton = imageButton;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageButtonRowBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent for layout params but false for attaching, so the view handed
        // to bind is the row itself; addView then attaches it only on request.
        View view = inflater.inflate(ResourceIdsPrimary.imageButtonRowLayout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ImageButtonRowBinding bind(@NonNull View rootView) {
        int id;
        // Order of lookups decides the reported id: with both labels missing, id ends at
        // labelOneId when the first null is found, so only that label is named.
        missingId: {
            id = ResourceIds.imageButtonId;
            ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (imageButton == null) {
                break missingId;
            }

            id = ResourceIds.labelOneId;
            TextView labelOne = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }

            id = ResourceIds.labelTwoId;
            TextView labelTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout; another root type fails with ClassCastException
            // instead of a missing-view error.
            return new ImageButtonRowBinding((ConstraintLayout) rootView, imageButton, labelOne, labelTwo);
        }
        // Resolves the failed id to its resource name so the exception identifies which view was
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
