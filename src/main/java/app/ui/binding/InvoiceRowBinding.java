/*
 * Binds an invoice list row. inflate builds the ConstraintLayout tree, and bind resolves a
 * divider, title, subtitle, icon and value view in that order. The first missing child ends
 * binding with a NullPointerException naming its resource; otherwise all five views and the root
 * are kept in final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;
import app.resources2.ResourceLayouts;

public final class InvoiceRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    
    /**
     * Found through the generic ResourceIds.divider id, which ProgressCardBinding also uses for
     * its top divider.
     */
    @NonNull
    public final View divider;
    
    @NonNull
    public final TextView titleText;
    
    @NonNull
    public final TextView subtitleText;
    
    @NonNull
    public final ImageView iconView;
    
    @NonNull
    public final TextView valueText;
    
    private InvoiceRowBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
                            @NonNull TextView titleText, @NonNull TextView subtitleText,
                            @NonNull ImageView iconView, @NonNull TextView valueText) {
        this.rootView = rootView;
        this.divider = divider;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconView = iconView;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InvoiceRowBinding bind(@NonNull View view) {
        // id is overwritten before each lookup, so the shared error path below reports the id that
        // failed. For example, if the title is found but the subtitle is not, the message names
        // invoiceRowSubtitle's resource.
        int id = ResourceIds.divider;
        View divider = ViewBindings.findChildViewById(view, id);
        if (divider != null) {
            id = ResourceIds.invoiceRowTitle;
            TextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                id = ResourceIds.invoiceRowSubtitle;
                TextView subtitleText = ViewBindings.findChildViewById(view, id);
                if (subtitleText != null) {
                    id = ResourceIds.invoiceRowIcon;
                    ImageView iconView = ViewBindings.findChildViewById(view, id);
                    if (iconView != null) {
                        id = ResourceIds.invoiceRowValue;
                        TextView valueText = ViewBindings.findChildViewById(view, id);
                        if (valueText != null) {
                            // All five lookups succeeded; the cast throws ClassCastException
                            // unless the root is a ConstraintLayout.
                            return new InvoiceRowBinding((ConstraintLayout) view, divider,
                                    titleText, subtitleText, iconView, valueText);
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static InvoiceRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // parent supplies layout params only and is dereferenced just when attachToParent is true.
        View root = inflater.inflate(ResourceLayouts.invoiceRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
