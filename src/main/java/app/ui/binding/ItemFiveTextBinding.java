/*
 * Binds an item layout rooted in a ConstraintLayout to five TextViews. inflate builds
 * ResourceIdsPrimary.itemFiveText and hands it to bind. bind resolves the five children in order,
 * first to fifth, and returns them together or throws naming the first ID it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemFiveTextBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final TextView firstText;

    public final TextView secondText;

    public final TextView thirdText;

    public final TextView fourthText;

    public final TextView fifthText;

    private ItemFiveTextBinding(ConstraintLayout root, TextView firstText,
            TextView secondText, TextView thirdText, TextView fourthText, TextView fifthText) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflated with attachToRoot false so the item root is returned; with attachToParent true it
     * is added to parent, which must then be non-null.
     */
    public static ItemFiveTextBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        final View view = inflater.inflate(ResourceIdsPrimary.itemFiveText, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Each lookup writes its ID to id before searching, so a null result can break out of the
     * block with id naming that view. If the first four resolve and fifthText does not, the error
     * reports ResourceIds.fifthText.
     */
    public static ItemFiveTextBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds.firstText;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }
            id = ResourceIds.secondText;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }
            id = ResourceIds.thirdText;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }
            id = ResourceIds.fourthText;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }
            id = ResourceIds.fifthText;
            TextView fifthText = ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) {
                break missingId;
            }
            // Reached only when all five are non-null; the root cast to ConstraintLayout throws
            // ClassCastException for any other root type.
            return new ItemFiveTextBinding((ConstraintLayout) rootView, firstText, secondText, thirdText, fourthText, fifthText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
