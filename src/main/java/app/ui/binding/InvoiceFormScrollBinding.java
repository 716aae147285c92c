/*
 * Binds a form layout whose root is a ScrollView and holds its text, clearable input, image,
 * button and spinner widgets in typed final fields. inflate builds the tree and delegates to bind,
 * and bind also works on a tree inflated elsewhere. bind looks up nine required children one after
 * another and only then calls the private constructor, so a returned instance has every field set.
 * If any lookup comes back empty, bind throws a NullPointerException whose message carries the
 * resource name of that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import tw.com.weltedor.invoice.ui.customview.EditTextWithClear;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

/**
 * Instances can only come from bind, because the constructor is private, and their fields cannot
 * be reassigned afterwards.
 */
public final class InvoiceFormScrollBinding implements ViewBinding {
    @NonNull
    private final ScrollView root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final EditTextWithClear clearEditOne;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final EditTextWithClear clearEditTwo;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final EditTextWithClear clearEditThree;

    @NonNull
    public final Spinner spinner;

    private InvoiceFormScrollBinding(
            @NonNull ScrollView root,
            @NonNull TextView titleText,
            @NonNull EditTextWithClear clearEditOne,
            @NonNull ImageView iconImage,
            @NonNull EditTextWithClear clearEditTwo,
            @NonNull MaterialButton actionButton,
            @NonNull TextView labelOne,
            @NonNull TextView labelTwo,
            @NonNull EditTextWithClear clearEditThree,
            @NonNull Spinner spinner
    ) {
        this.root = root;
        this.titleText = titleText;
        this.clearEditOne = clearEditOne;
        this.iconImage = iconImage;
        this.clearEditTwo = clearEditTwo;
        this.actionButton = actionButton;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.clearEditThree = clearEditThree;
        this.spinner = spinner;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }

    @NonNull
    public static InvoiceFormScrollBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // The inflater receives parent so the root gets layout parameters suited to it, yet
        // attachToRoot stays false and attaching is decided separately.
        View view = inflater.inflate(ResourceIdsPrimary.invoiceFormScrollLayout, parent, false);
        // A true attachToParent assumes parent is non-null; addView with no index places the view
        // at the end of parent's children.
        if (attachToParent) {
            parent.addView(view);
        }
        // Going through bind means an inflated tree missing any required id fails immediately
        // rather than yielding a partial binding.
        return bind(view);
    }

    @NonNull
    public static InvoiceFormScrollBinding bind(@NonNull View rootView) {
        int id;

        // The lookups run in a fixed order and each nests inside the previous null check, so later
        // ids are never searched once one is missing.
        id = ResourceIds.invoiceFormTitleTextId;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ResourceIds.invoiceFormClearEditOneId;
            // The lookup's generic return takes its type from this variable, so a view with this
            // id that is not an EditTextWithClear fails with ClassCastException here rather than
            // being treated as missing.
            EditTextWithClear clearEditOne = ViewBindings.findChildViewById(rootView, id);
            if (clearEditOne != null) {
                id = ResourceIds.invoiceFormIconImageId;
                ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
                if (iconImage != null) {
                    id = ResourceIds.invoiceFormClearEditTwoId;
                    EditTextWithClear clearEditTwo = ViewBindings.findChildViewById(rootView, id);
                    if (clearEditTwo != null) {
                        id = ResourceIds.invoiceFormActionButtonId;
                        MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
                        if (actionButton != null) {
                            id = ResourceIds.invoiceFormLabelOneId;
                            TextView labelOne = ViewBindings.findChildViewById(rootView, id);
                            if (labelOne != null) {
                                id = ResourceIds.invoiceFormLabelTwoId;
                                TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
                                if (labelTwo != null) {
                                    id = ResourceIds.invoiceFormClearEditThreeId;
                                    EditTextWithClear clearEditThree = ViewBindings.findChildViewById(rootView, id);
                                    if (clearEditThree != null) {
                                        id = ResourceIds.invoiceFormSpinnerId;
                                        Spinner spinner = ViewBindings.findChildViewById(rootView, id);
                                        if (spinner != null) {
                                            // The cast requires the layout's root to be a
                                            // ScrollView; any other root class raises
                                            // ClassCastException.
                                            return new InvoiceFormScrollBinding(
                                                    (ScrollView) rootView, titleText, clearEditOne, iconImage, clearEditTwo, actionButton, labelOne, labelTwo, clearEditThree, spinner);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: if the first four lookups succeed and actionButton is missing, id holds
        // invoiceFormActionButtonId and the message ends with that resource's full name.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
