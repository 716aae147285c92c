/*
 * Binds a CardView-rooted layout to a title TextView and two ImageViews, left and right. inflate
 * builds ResourceIdsPrimary.imageCard and passes it to bind, which looks the three children up in
 * order and throws a NullPointerException naming the first one not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageCardBinding implements ViewBinding {
    private final CardView root;

    public final TextView titleText;

    public final ImageView leftIcon;

    public final ImageView rightIcon;

    private ImageCardBinding(CardView root, TextView titleText, ImageView leftIcon,
            ImageView rightIcon) {
        this.root = root;
        this.titleText = titleText;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
    }

    @Override
    public CardView getRoot() {
        return root;
    }

    public static ImageCardBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        final View view = inflater.inflate(ResourceIdsPrimary.imageCard, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * The title is looked up by imageCardTitleText, not by a name matching the field. id is set
     * before each lookup so the message after the labelled block names the failing ID. For
     * example, a missing rightIcon reports ResourceIds.rightIcon after the first two lookups
     * succeed.
     */
    public static ImageCardBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds.imageCardTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ResourceIds.leftIcon;
            ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }
            id = ResourceIds.rightIcon;
            ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }
            // rootView must be a CardView or this cast throws ClassCastException.
            return new ImageCardBinding((CardView) rootView, titleText, leftIcon, rightIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
