/*
 * Binds a card layout whose root is a MaterialCardView to typed references for eleven child views,
 * among them a BarChart, four labels and an action button. inflate builds the layout from
 * ResourceIdsPrimary.barChartCard and hands the result to bind. bind looks up each child by its
 * ResourceIds constant in a fixed order. It either returns a binding holding all of them or
 * throws, naming the first ID it could not find. The binding keeps no state beyond these final
 * references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BarChartCardBinding implements ViewBinding {
    /**
     * Root of the inflated layout; kept private and exposed through getRoot with its card type.
     */
    private final MaterialCardView root;

    public final TextView titleText;

    public final TextView subtitleText;

    public final ImageView iconImage;

    public final TextView labelOne;

    public final TextView labelTwo;

    public final TextView labelThree;

    public final TextView labelFour;

    public final BarChart barChart;

    public final TextView footnoteText;

    public final TextView amountText;

    public final MaterialButton actionButton;

    private BarChartCardBinding(MaterialCardView root, TextView titleText, TextView subtitleText,
            ImageView iconImage, TextView labelOne, TextView labelTwo, TextView labelThree,
            TextView labelFour, BarChart barChart, TextView footnoteText, TextView amountText,
            MaterialButton actionButton) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.barChart = barChart;
        this.footnoteText = footnoteText;
        this.amountText = amountText;
        this.actionButton = actionButton;
    }

    /**
     * Narrows the ViewBinding return type to MaterialCardView so callers get the card without a
     * cast; it is the same object bind received as rootView.
     */
    @Override
    public MaterialCardView getRoot() {
        return root;
    }

    /**
     * The layout is inflated with attachToRoot false so the inflater returns the new card itself
     * rather than parent, while parent is still passed so the card gets layout params from it.
     * When attachToParent is true the card is added afterwards, so parent must then be non-null or
     * addView throws NullPointerException.
     */
    public static BarChartCardBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        final View view = inflater.inflate(ResourceIdsPrimary.barChartCard, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs after any addView, so a missing child throws only after the card is already in
        // parent.
        return bind(view);
    }

    /**
     * Each step stores the ID in id before the lookup, so when a lookup returns null and breaks
     * out of the labelled block, id still holds the ID that failed. Lookups run in field order, so
     * the error names only the first missing view. For example, if titleText is found but
     * subtitleText is not, the message carries the resource name of ResourceIds.subtitleText and
     * the nine later lookups never run.
     */
    public static BarChartCardBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ResourceIds.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            // The icon uses the ID cardIconImage and the button below uses cardActionButton, names
            // that differ from their fields.
            id = ResourceIds.cardIconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = ResourceIds.labelOne;
            TextView labelOne = ViewBindings.findChildViewById(rootView, id);
            if (labelOne == null) {
                break missingId;
            }
            id = ResourceIds.labelTwo;
            TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
            if (labelTwo == null) {
                break missingId;
            }
            id = ResourceIds.labelThree;
            TextView labelThree = ViewBindings.findChildViewById(rootView, id);
            if (labelThree == null) {
                break missingId;
            }
            id = ResourceIds.labelFour;
            TextView labelFour = ViewBindings.findChildViewById(rootView, id);
            if (labelFour == null) {
                break missingId;
            }
            id = ResourceIds.barChart;
            BarChart barChart = ViewBindings.findChildViewById(rootView, id);
            if (barChart == null) {
                break missingId;
            }
            id = ResourceIds.footnoteText;
            TextView footnoteText = ViewBindings.findChildViewById(rootView, id);
            if (footnoteText == null) {
                break missingId;
            }
            id = ResourceIds.amountText;
            TextView amountText = ViewBindings.findChildViewById(rootView, id);
            if (amountText == null) {
                break missingId;
            }
            id = ResourceIds.cardActionButton;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            // The root is cast only after every child is found, so a root that is not a
            // MaterialCardView fails with ClassCastException only when no child is missing.
            return new BarChartCardBinding((MaterialCardView) rootView, titleText, subtitleText, iconImage, labelOne, labelTwo, labelThree, labelFour, barChart, footnoteText, amountText, actionButton);
        }
        // Reached only through a break; getResourceName turns the failing numeric ID into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
