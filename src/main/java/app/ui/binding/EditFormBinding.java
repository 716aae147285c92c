/*
 * Gives callers typed references to the views of one inflated form layout, so they read fields
 * instead of repeating id lookups. inflate builds the hierarchy from
 * ResourceIdsPrimary.editFormLayout and passes it to bind; callers that already hold a matching
 * root can call bind directly. bind finds each required child by its ResourceIds constant, wraps
 * the footer child in a RelativeItemBinding, and only then calls the private constructor. A child
 * that cannot be found ends binding with an exception that names its resource, so no partly filled
 * binding is returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

import com.google.android.material.button.MaterialButton;

public final class EditFormBinding implements ViewBinding {
    /**
     * Top of the bound hierarchy; getRoot hands it out typed as ConstraintLayout rather than the
     * plain View the interface promises.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ImageView backImage;

    /**
     * Holds a nested binding, not a view, so the footer's own children are reached through this
     * object.
     */
    @NonNull
    public final RelativeItemBinding footer;

    @NonNull
    public final EditText nameInput;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final MaterialButton saveButton;

    @NonNull
    public final EditText emailInput;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Arguments are positional, and nameInput and emailInput are both EditText while avatarImage
     * and backImage are both ImageView, so swapping either pair in the call at the end of bind
     * would still compile but wire the wrong views.
     */
    private EditFormBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView avatarImage,
            @NonNull RelativeItemBinding footer, @NonNull EditText nameInput,
            @NonNull EditText emailInput, @NonNull ImageView backImage,
            @NonNull MaterialButton saveButton, @NonNull TextView errorText,
            @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.avatarImage = avatarImage;
        this.backImage = backImage;
        this.footer = footer;
        this.nameInput = nameInput;
        this.errorText = errorText;
        this.saveButton = saveButton;
        this.emailInput = emailInput;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EditFormBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater build layout params from
        // the parent without adding the view. The addView below attaches it only on request, so a
        // true attachToParent needs a non-null parent.
        View root = inflater.inflate(ResourceIdsPrimary.editFormLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EditFormBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // If the name input is absent, the break leaves id at editFormNameInput; the email,
        // footer, avatar, button and toolbar lookups are skipped, and the message names the name
        // input even when the toolbar is missing as well.
        missingId: {
            id = ResourceIds.editFormBackImage;
            ImageView backImage = ViewBindings.findChildViewById(rootView, id);
            if (backImage == null) {
                break missingId;
            }

            id = ResourceIds.editFormNameInput;
            EditText nameInput = ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }

            id = ResourceIds.editFormEmailInput;
            EditText emailInput = ViewBindings.findChildViewById(rootView, id);
            if (emailInput == null) {
                break missingId;
            }

            id = ResourceIds.editFormErrorText;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = ResourceIds.editFormFooter;
            View footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }
            // Reached only after the footer proved non-null, so the nested bind is not given null.
            RelativeItemBinding footerBinding = RelativeItemBinding.bind(footer);

            id = ResourceIds.editFormAvatarImage;
            ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = ResourceIds.editFormSaveButton;
            MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = ResourceIds.editFormToolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the cast assumes the layout's root is a
            // ConstraintLayout and throws ClassCastException for any other root type.
            return new EditFormBinding((ConstraintLayout) rootView, avatarImage, footerBinding,
                    nameInput, emailInput, backImage, saveButton, errorText, toolbar);
        }
        // Runs only after a break; getResourceName turns the numeric id into its
        // package:type/entry name, so the exception text identifies which view the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
