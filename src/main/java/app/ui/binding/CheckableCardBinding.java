/*
 * Binds a card layout holding a title, a MaterialCheckBox, a separator and three label/value
 * TextView pairs. inflate builds the tree and calls bind, which resolves the nine children one
 * after another and stops at the first missing one. On success the nine references and the
 * MaterialCardView root sit in final fields, so a binding never changes views; another layout
 * needs another bind call.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;

import app.resources2.ResourceIds;
import app.resources2.ResourceLayouts;

public final class CheckableCardBinding implements ViewBinding {
    private final MaterialCardView rootView;
    
    public final TextView titleText;
    public final MaterialCheckBox checkBox;
    public final View separator;
    /**
     * Label and value views form matched pairs numbered one to three, and each pair member is
     * bound from its own id.
     */
    public final TextView labelOne;
    public final TextView valueOne;
    public final TextView labelTwo;
    public final TextView valueTwo;
    public final TextView labelThree;
    public final TextView valueThree;
    
    /**
     * Private, so instances come only from bind, which passes this constructor only non-null
     * views.
     */
    private CheckableCardBinding(MaterialCardView rootView, TextView titleText,
                               MaterialCheckBox checkBox, View separator, TextView labelOne,
                               TextView valueOne, TextView labelTwo, TextView valueTwo,
                               TextView labelThree, TextView valueThree) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.checkBox = checkBox;
        this.separator = separator;
        this.labelOne = labelOne;
        this.valueOne = valueOne;
        this.labelTwo = labelTwo;
        this.valueTwo = valueTwo;
        this.labelThree = labelThree;
        this.valueThree = valueThree;
    }

    @Override
    public MaterialCardView getRoot() {
        return rootView;
    }

    public static CheckableCardBinding bind(@NonNull View view) {
        // Lookups run in field order: title, checkbox, separator, then the label and value for
        // one, two and three. Because id is overwritten just before each lookup, a failure reports
        // the id tried last. For example, if labelTwo is present but valueTwo is absent, the
        // message names checkableCardValueTwo's resource.
        int id = ResourceIds.checkableCardTitle;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText != null) {
            id = ResourceIds.checkableCardCheckBox;
            MaterialCheckBox checkBox = ViewBindings.findChildViewById(view, id);
            if (checkBox != null) {
                id = ResourceIds.checkableCardSeparator;
                View separator = ViewBindings.findChildViewById(view, id);
                if (separator != null) {
                    id = ResourceIds.checkableCardLabelOne;
                    TextView labelOne = ViewBindings.findChildViewById(view, id);
                    if (labelOne != null) {
                        id = ResourceIds.checkableCardValueOne;
                        TextView valueOne = ViewBindings.findChildViewById(view, id);
                        if (valueOne != null) {
                            id = ResourceIds.checkableCardLabelTwo;
                            TextView labelTwo = ViewBindings.findChildViewById(view, id);
                            if (labelTwo != null) {
                                id = ResourceIds.checkableCardValueTwo;
                                TextView valueTwo = ViewBindings.findChildViewById(view, id);
                                if (valueTwo != null) {
                                    id = ResourceIds.checkableCardLabelThree;
                                    TextView labelThree = ViewBindings.findChildViewById(view, id);
                                    if (labelThree != null) {
                                        id = ResourceIds.checkableCardValueThree;
                                        TextView valueThree = ViewBindings.findChildViewById(view, id);
                                        if (valueThree != null) {
                                            // Reached only when all nine lookups returned views;
                                            // the cast throws unless the root is a
                                            // MaterialCardView.
                                            return new CheckableCardBinding((MaterialCardView) view, titleText,
                                                    checkBox, separator, labelOne, valueOne, labelTwo, valueTwo,
                                                    labelThree, valueThree);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is the shared failure exit for every branch of the nested checks above.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static CheckableCardBinding inflate(LayoutInflater inflater, ViewGroup root,
                                             boolean attachToRoot) {
        // Inflated with attachment off, so root only lends layout params; the manual addView below
        // needs a non-null root.
        View rootView = inflater.inflate(ResourceLayouts.checkableCard, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }
}
