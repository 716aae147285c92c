/*
 * Gives typed access to the views of the game activity layout. inflate() inflates that layout and
 * optionally adds it to the parent, then hands the root to bind(). bind() looks up fourteen
 * required child views by id in a fixed order and builds the binding only when every one is found;
 * otherwise it throws with the resource name of the first id that failed. The root view is cast to
 * ConstraintLayout, so the layout must have one at its root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

public final class ActivityGameBinding implements ViewBinding {
    /**
     * Private, and exposed only through getRoot(); the child views are public final fields fixed
     * at construction.
     */
    private final ConstraintLayout rootView;

    public final TextInputLayout inputLayout;

    /**
     * A ConstraintLayout helper that acts on the views it references as one set, for example for
     * visibility.
     */
    public final Group group;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextInputLayout secondInputLayout;

    public final TextView hintText;

    public final TextInputLayout thirdInputLayout;

    public final TextView captionText;

    public final MaterialButton actionButton;

    public final TextView footerText;

    public final Toolbar toolbar;

    public final RadioButton optionOne;

    public final RadioButton optionTwo;

    public final TextView bottomText;

    /**
     * Private, so instances come only from bind(), which passes a non-null view for every
     * argument.
     */
    private ActivityGameBinding(ConstraintLayout rootView,
            TextInputLayout inputLayout,
            Group group,
            TextView titleText,
            TextView subtitleText,
            TextInputLayout secondInputLayout,
            TextView hintText,
            TextInputLayout thirdInputLayout,
            TextView captionText,
            MaterialButton actionButton,
            TextView footerText,
            Toolbar toolbar,
            RadioButton optionOne,
            RadioButton optionTwo,
            TextView bottomText) {
        this.rootView = rootView;
        this.inputLayout = inputLayout;
        this.group = group;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.secondInputLayout = secondInputLayout;
        this.hintText = hintText;
        this.thirdInputLayout = thirdInputLayout;
        this.captionText = captionText;
        this.actionButton = actionButton;
        this.footerText = footerText;
        this.toolbar = toolbar;
        this.optionOne = optionOne;
        this.optionTwo = optionTwo;
        this.bottomText = bottomText;
    }

    /**
     * Returns the root given to bind(), typed as ConstraintLayout so callers need no cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityGameBinding inflate(LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        // Passing false lets the parent supply layout params without attaching; attaching is done
        // below, so a true attachToParent needs a non-null parent.
        View root = inflater.inflate(ResourceIdsPrimary.activity_game, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityGameBinding bind(View rootView) {
        // Declared outside the labelled block so the code after it can still read which lookup
        // failed.
        int id;
        // Each required child view is looked up in turn; a missing one leaves the block with its id set.
        missingId: {
        // Example: if the layout lacks hint_text, the first five lookups succeed, id is left
        // holding hint_text, and the break skips every later lookup.
        id = ResourceIds.input_layout;
        TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
        if (inputLayout == null) {
            break missingId;
        }

        id = ResourceIds.group;
        Group group = ViewBindings.findChildViewById(rootView, id);
        if (group == null) {
            break missingId;
        }

        id = ResourceIds.title_text;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            break missingId;
        }

        id = ResourceIds.subtitle_text;
        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
        if (subtitleText == null) {
            break missingId;
        }

        id = ResourceIds.second_input_layout;
        TextInputLayout secondInputLayout = ViewBindings.findChildViewById(rootView, id);
        if (secondInputLayout == null) {
            break missingId;
        }

        id = ResourceIds.hint_text;
        TextView hintText = ViewBindings.findChildViewById(rootView, id);
        if (hintText == null) {
            break missingId;
        }

        id = ResourceIds.third_input_layout;
        TextInputLayout thirdInputLayout = ViewBindings.findChildViewById(rootView, id);
        if (thirdInputLayout == null) {
            break missingId;
        }

        id = ResourceIds.caption_text;
        TextView captionText = ViewBindings.findChildViewById(rootView, id);
        if (captionText == null) {
            break missingId;
        }

        id = ResourceIds.action_button;
        MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
        if (actionButton == null) {
            break missingId;
        }

        id = ResourceIds.footer_text;
        TextView footerText = ViewBindings.findChildViewById(rootView, id);
        if (footerText == null) {
            break missingId;
        }

        id = ResourceIds.toolbar;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            break missingId;
        }

        id = ResourceIds.option_one;
        RadioButton optionOne = ViewBindings.findChildViewById(rootView, id);
        if (optionOne == null) {
            break missingId;
        }

        id = ResourceIds.option_two;
        RadioButton optionTwo = ViewBindings.findChildViewById(rootView, id);
        if (optionTwo == null) {
            break missingId;
        }

        id = ResourceIds.bottom_text;
        TextView bottomText = ViewBindings.findChildViewById(rootView, id);
        if (bottomText == null) {
            break missingId;
        }

        // Reached only when all fourteen lookups returned non-null; the cast throws
        // ClassCastException if the root view is not a ConstraintLayout.
        return new ActivityGameBinding((ConstraintLayout) rootView, inputLayout, group, titleText, subtitleText, secondInputLayout, hintText, thirdInputLayout, captionText, actionButton, footerText, toolbar, optionOne, optionTwo, bottomText);
        }
        // Converts the failing id into its full resource name for the message; getResourceName
        // itself throws if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
