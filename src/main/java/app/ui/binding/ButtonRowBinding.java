/*
 * Holds typed references to the four required views of the button row layout, whose root is a
 * ConstraintLayout. inflate builds the view tree from the layout resource, adds it to a parent
 * when asked, and passes the root to bind. bind resolves each child id in a fixed order and either
 * returns a filled holder or throws, naming the first view it could not find. Every field is final
 * and set once in the private constructor, so a holder's references do not change after bind
 * returns.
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

import com.google.android.material.button.MaterialButton;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

public final class ButtonRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final MaterialButton actionButton;

    /**
     * Private, so inside this class instances come from bind, which calls it only after all four
     * lookups succeed. Arguments are positional and two are TextViews, so swapping labelText and
     * statusText would compile yet bind the wrong views.
     */
    private ButtonRowBinding(@NonNull ConstraintLayout rootLayout,
                             @NonNull MaterialButton actionButton,
                             @NonNull TextView labelText,
                             @NonNull ImageView iconImage,
                             @NonNull TextView statusText) {
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
        this.labelText = labelText;
        this.iconImage = iconImage;
        this.statusText = statusText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ButtonRowBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Passing false stops the inflater from attaching but still lets parent supply layout
        // parameters. The root is then attached by addView, and the value passed on is the
        // layout's own root. With attachToParent true, parent must be non-null or addView throws
        // NullPointerException.
        View root = inflater.inflate(ResourceIdsPrimary.buttonRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonRowBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so when a check fails it still holds the missing
        // id. For example, if actionButton and labelText are found but iconImage is not, the
        // message names buttonRowIconImage.
        int id = ResourceIds.actionButton;
        MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
            id = ResourceIds.buttonRowLabelText;
            TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText != null) {
                id = ResourceIds.buttonRowIconImage;
                ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (iconImage != null) {
                    id = ResourceIds.statusText;
                    TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (statusText != null) {
                        return new ButtonRowBinding((ConstraintLayout) rootView,
                                actionButton,
                                labelText,
                                iconImage,
                                statusText);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
