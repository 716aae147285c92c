/*
 * Binds a ConstraintLayout-rooted item to a divider view, an icon ImageView and a label TextView.
 * inflate builds ResourceIdsPrimary.itemImageText and calls bind, which finds the three in order
 * and throws a NullPointerException naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemImageTextBinding implements ViewBinding {
    private final ConstraintLayout root;

    /**
     * Typed as plain View, so the layout may use any view class for this ID.
     */
    public final View divider;

    public final ImageView iconImage;

    public final TextView label;

    private ItemImageTextBinding(ConstraintLayout root, View divider, ImageView iconImage,
            TextView label) {
        this.root = root;
        this.divider = divider;
        this.iconImage = iconImage;
        this.label = label;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ItemImageTextBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        final View view = inflater.inflate(ResourceIdsPrimary.itemImageText, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * id is set before each lookup so the failure path can name it. For example, a missing label
     * leaves id at ResourceIds.label after divider and iconImage are found.
     */
    public static ItemImageTextBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }
            id = ResourceIds.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = ResourceIds.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }
            return new ItemImageTextBinding((ConstraintLayout) rootView, divider, iconImage, label);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
