/*
 * Binds the card-summary layout: a ConstraintLayout root holding three TextViews for title,
 * subtitle and value, an ImageView icon and a footer TextView. inflate creates the view tree and
 * hands it to bind, which looks up each child by id in a fixed order and builds the holder only
 * when all five are present. The first missing child stops the search and is reported by resource
 * name in a NullPointerException. The fields are final and set once, so a binding keeps pointing
 * at the same views for as long as it lives.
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

public final class CardSummaryBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView footerText;

    private CardSummaryBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull ImageView iconImage,
            @NonNull TextView valueText,
            @NonNull TextView footerText) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.valueText = valueText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardSummaryBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so the inflated view is what bind
        // receives. parent still supplies layout params, and addView attaches the view only when
        // the caller asks.
        View view = inflater.inflate(ResourceIdsPrimary.cardSummaryLayout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static CardSummaryBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its id in id, then breaks on null. For example, if the icon is
        // absent, the title and subtitle lookups succeed, id becomes iconImageId, and the message
        // names that entry; the value and footer lookups never run.
        missingId: {
            id = ResourceIds.titleTextId;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.subtitleTextId;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.iconImageId;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ResourceIds.valueTextId;
            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ResourceIds.footerTextId;
            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The cast requires the bound root to be a ConstraintLayout; any other root type fails
            // here with a ClassCastException rather than with the missing-view message.
            return new CardSummaryBinding((ConstraintLayout) rootView, titleText, subtitleText, iconImage,
                    valueText, footerText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
