/*
 * Binds a ConstraintLayout-rooted item to a header TextView, a MaterialButton and four more
 * TextViews. inflate builds ResourceIdsPrimary.itemTextButton and delegates to bind. bind resolves
 * the six children in order and returns a binding with all of them, or throws a
 * NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTextButtonBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final TextView headerText;

    public final MaterialButton actionButton;

    public final TextView valueText;

    public final TextView subText;

    public final TextView detailText;

    public final TextView footerText;

    private ItemTextButtonBinding(ConstraintLayout root, TextView headerText,
            MaterialButton actionButton, TextView valueText, TextView subText, TextView detailText,
            TextView footerText) {
        this.root = root;
        this.headerText = headerText;
        this.actionButton = actionButton;
        this.valueText = valueText;
        this.subText = subText;
        this.detailText = detailText;
        this.footerText = footerText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The inflater gets parent only for layout params and returns the item root because
     * attachToRoot is false. Adding to parent happens here when attachToParent is true, before
     * bind checks the children.
     */
    public static ItemTextButtonBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        final View view = inflater.inflate(ResourceIdsPrimary.itemTextButton, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Lookups run header, button, value, sub, detail, footer, and each stores its ID in id first,
     * so a break leaves id at the failing view. For instance, if headerText is present but
     * actionButton is not, the exception names ResourceIds.actionButton and nothing after it is
     * looked up.
     */
    public static ItemTextButtonBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds.headerText;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }
            id = ResourceIds.actionButton;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            id = ResourceIds.valueText;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }
            id = ResourceIds.subText;
            TextView subText = ViewBindings.findChildViewById(rootView, id);
            if (subText == null) {
                break missingId;
            }
            id = ResourceIds.detailText;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }
            id = ResourceIds.footerText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }
            // The root is cast to ConstraintLayout only after all six children are found.
            return new ItemTextButtonBinding((ConstraintLayout) rootView, headerText, actionButton, valueText, subText, detailText, footerText);
        }
        // Only reached through a break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
