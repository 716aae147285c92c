/*
 * Binds an item layout whose ConstraintLayout root holds two ImageViews and one TextView label.
 * inflate produces the tree and calls bind, which resolves the first image, the second image and
 * then the label by id. The binding is built only after all three are found; otherwise a
 * NullPointerException reports the first missing id by resource name. Callers then use the public
 * final fields directly and getRoot to place the item in a parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageTextItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found by imageFirstId in bind; the cast requires the view under that id to be an ImageView
     * or subclass.
     */
    @NonNull
    public final ImageView imageFirst;

    @NonNull
    public final ImageView imageSecond;

    @NonNull
    public final android.widget.TextView textLabel;

    private ImageTextItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView imageFirst,
            @NonNull ImageView imageSecond,
            @NonNull android.widget.TextView textLabel) {
        this.rootView = rootView;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.textLabel = textLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false so the result is always the item root; parent only
        // contributes layout params, and addView attaches when asked.
        View view = inflater.inflate(ResourceIdsPrimary.imageTextItemLayout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ImageTextItemBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before checking the result, so a break carries the id of the
        // failed lookup. Example: if only the label is missing, both images are found, id becomes
        // imageTextLabelId, and the error names the label.
        missingId: {
            id = ResourceIds.imageFirstId;
            ImageView imageFirst = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageFirst == null) {
                break missingId;
            }

            id = ResourceIds.imageSecondId;
            ImageView imageSecond = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageSecond == null) {
                break missingId;
            }

            id = ResourceIds.imageTextLabelId;
            android.widget.TextView textLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textLabel == null) {
                break missingId;
            }

            // Narrows the root to ConstraintLayout; a root of another class throws
            // ClassCastException at this point.
            return new ImageTextItemBinding((ConstraintLayout) rootView, imageFirst, imageSecond, textLabel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
