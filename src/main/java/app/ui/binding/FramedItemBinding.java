/*
 * Binds a framed item layout with a ConstraintLayout root. It holds a plain View overlay and
 * separator, an ImageView photo, a FrameLayout container, a name TextView and three action icon
 * ImageViews. inflate builds the tree from the framed item resource and passes its root to bind.
 * bind finds the eight views in a fixed order and either returns a holder or throws on the first
 * missing one. The fields are declared in a different order from the constructor parameters and
 * the lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

public final class FramedItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Held as a plain View, like separator, so bind looks it up without a cast and accepts any
     * view type that carries this id.
     */
    @NonNull
    public final View overlay;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final ImageView actionIconOne;

    @NonNull
    public final ImageView actionIconThree;

    @NonNull
    public final ImageView actionIconTwo;

    /**
     * Typed FrameLayout. A view with the container id of any other type throws ClassCastException
     * in bind.
     */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ImageView photo;

    @NonNull
    public final View separator;

    /**
     * Parameters follow lookup order, not field order. The three action icons share the ImageView
     * type with photo, so only their position tells them apart.
     */
    private FramedItemBinding(@NonNull ConstraintLayout rootLayout,
                              @NonNull View overlay,
                              @NonNull ImageView photo,
                              @NonNull FrameLayout container,
                              @NonNull View separator,
                              @NonNull TextView nameText,
                              @NonNull ImageView actionIconOne,
                              @NonNull ImageView actionIconTwo,
                              @NonNull ImageView actionIconThree) {
        this.rootLayout = rootLayout;
        this.overlay = overlay;
        this.photo = photo;
        this.container = container;
        this.separator = separator;
        this.nameText = nameText;
        this.actionIconOne = actionIconOne;
        this.actionIconTwo = actionIconTwo;
        this.actionIconThree = actionIconThree;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static FramedItemBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Inflating with false lets parent supply layout parameters without attaching the tree.
        // addView then attaches it when asked, which needs a non-null parent.
        View root = inflater.inflate(ResourceIdsPrimary.framedItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FramedItemBinding bind(@NonNull View rootView) {
        // Lookup order is overlay, photo, container, separator, nameText, then the three action
        // icons. This order decides which id appears in the error when several views are missing,
        // since only the first absent one is reported.
        int id = ResourceIds.overlay;
        View overlay = ViewBindings.findChildViewById(rootView, id);
        if (overlay != null) {
            id = ResourceIds.photo;
            ImageView photo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (photo != null) {
                id = ResourceIds.container;
                FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (container != null) {
                    id = ResourceIds.separator;
                    View separator = ViewBindings.findChildViewById(rootView, id);
                    if (separator != null) {
                        id = ResourceIds.nameText;
                        TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (nameText != null) {
                            id = ResourceIds.actionIconOne;
                            ImageView actionIconOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (actionIconOne != null) {
                                id = ResourceIds.actionIconTwo;
                                ImageView actionIconTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (actionIconTwo != null) {
                                    id = ResourceIds.actionIconThree;
                                    ImageView actionIconThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (actionIconThree != null) {
                                        return new FramedItemBinding((ConstraintLayout) rootView,
                                                overlay,
                                                photo,
                                                container,
                                                separator,
                                                nameText,
                                                actionIconOne,
                                                actionIconTwo,
                                                actionIconThree);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // If overlay is absent, id still holds its first value, ResourceIds.overlay, and no other
        // lookup runs. If only actionIconThree is absent, all seven earlier lookups run and id
        // holds ResourceIds.actionIconThree.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
