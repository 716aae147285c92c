/*
 * Binds a row layout with an icon and two text lines. inflate builds the ConstraintLayout tree,
 * and bind resolves the ImageView, then the primary and secondary TextViews, failing fast on the
 * first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;
import app.resources2.ResourceLayouts;

public final class IconTextRowBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    
    public final ImageView iconView;
    public final TextView primaryText;
    public final TextView secondaryText;
    
    /**
     * Private, so every instance comes from bind with all three views already checked non-null.
     */
    private IconTextRowBinding(ConstraintLayout rootView, ImageView iconView, TextView primaryText,
                             TextView secondaryText) {
        this.rootView = rootView;
        this.iconView = iconView;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static IconTextRowBinding bind(@NonNull View view) {
        // id tracks the lookup in progress, so the fall-through error names exactly the view not
        // found. For example, a row without its secondary text fails with iconRowSecondaryText's
        // resource name.
        int id = ResourceIds.iconRowIcon;
        ImageView iconView = ViewBindings.findChildViewById(view, id);
        if (iconView != null) {
            id = ResourceIds.iconRowPrimaryText;
            TextView primaryText = ViewBindings.findChildViewById(view, id);
            if (primaryText != null) {
                id = ResourceIds.iconRowSecondaryText;
                TextView secondaryText = ViewBindings.findChildViewById(view, id);
                if (secondaryText != null) {
                    // Reached only after all three lookups succeed; the cast requires a
                    // ConstraintLayout root.
                    return new IconTextRowBinding((ConstraintLayout) view, iconView, primaryText,
                            secondaryText);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static IconTextRowBinding inflate(LayoutInflater inflater, ViewGroup root,
                                           boolean attachToRoot) {
        // root lends layout params without attaching; addView is called by hand below and needs a
        // non-null root.
        View rootView = inflater.inflate(ResourceLayouts.iconTextRow, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }
}
