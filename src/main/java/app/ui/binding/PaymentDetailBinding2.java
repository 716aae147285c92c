/*
 * Binds a layout rooted in a ScrollView that combines check boxes, labels, an icon, a button, a
 * LinearLayout container and several PaymentDetailItemView rows, exposing fourteen children as
 * typed final fields. inflate builds the view tree and forwards it to bind, which looks up each
 * child by id in a fixed sequence. Only when all fourteen are found does bind call the private
 * constructor. The first missing id ends the chain and is reported by resource name in a
 * NullPointerException, so callers never see a partly filled binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

import tw.com.weltedor.invoice.ui.customview.PaymentDetailItemView;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

/**
 * All fields are final and set once by the private constructor, so a binding stays tied to the
 * tree it was bound against.
 */
public final class PaymentDetailBinding2 implements ViewBinding {
    /**
     * Exposed only through getRoot, which returns it as a ScrollView rather than the plain View
     * the ViewBinding interface declares.
     */
    @NonNull
    private final ScrollView root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final MaterialCheckBox checkBoxOne;

    /**
     * Five fields share the PaymentDetailItemView type and each is found by its own id, so their
     * position in the layout does not affect which field receives which view.
     */
    @NonNull
    public final PaymentDetailItemView itemOne;

    @NonNull
    public final MaterialButton actionButton;

    /**
     * Typed as LinearLayout, so the view with this id must be a LinearLayout or a subclass of it.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final PaymentDetailItemView itemTwo;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final PaymentDetailItemView itemThree;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final MaterialCheckBox checkBoxTwo;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelThree;

    @NonNull
    public final PaymentDetailItemView itemFour;

    @NonNull
    public final PaymentDetailItemView itemFive;

    /**
     * Receives the root first, then the fourteen children in the same order bind finds them.
     */
    private PaymentDetailBinding2(
            @NonNull ScrollView root,
            @NonNull TextView titleText,
            @NonNull MaterialCheckBox checkBoxOne,
            @NonNull PaymentDetailItemView itemOne,
            @NonNull MaterialButton actionButton,
            @NonNull LinearLayout container,
            @NonNull PaymentDetailItemView itemTwo,
            @NonNull ImageView iconImage,
            @NonNull PaymentDetailItemView itemThree,
            @NonNull TextView labelOne,
            @NonNull MaterialCheckBox checkBoxTwo,
            @NonNull TextView labelTwo,
            @NonNull TextView labelThree,
            @NonNull PaymentDetailItemView itemFour,
            @NonNull PaymentDetailItemView itemFive
    ) {
        this.root = root;
        this.titleText = titleText;
        this.checkBoxOne = checkBoxOne;
        this.itemOne = itemOne;
        this.actionButton = actionButton;
        this.container = container;
        this.itemTwo = itemTwo;
        this.iconImage = iconImage;
        this.itemThree = itemThree;
        this.labelOne = labelOne;
        this.checkBoxTwo = checkBoxTwo;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.itemFour = itemFour;
        this.itemFive = itemFive;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return root;
    }

    @NonNull
    public static PaymentDetailBinding2 inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // parent is given to the inflater only for layout parameters; attachToRoot is false, so
        // adding the view happens below, if at all.
        View view = inflater.inflate(ResourceIdsPrimary.paymentDetailLayout, parent, false);
        // With attachToParent true, a null parent is not allowed, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(view);
        }
        // Delegating to bind means a layout without one of the required ids throws here instead of
        // returning.
        return bind(view);
    }

    @NonNull
    public static PaymentDetailBinding2 bind(@NonNull View rootView) {
        int id;

        // Each assignment to id comes before its lookup, so the throw at the end can report
        // exactly which id failed.
        id = ResourceIds.paymentDetailTitleTextId;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ResourceIds.paymentDetailCheckBoxOneId;
            // The variable's type fixes the generic return of findChildViewById, so a view here
            // that is not a MaterialCheckBox throws ClassCastException rather than being reported
            // as missing.
            MaterialCheckBox checkBoxOne = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxOne != null) {
                id = ResourceIds.paymentDetailItemOneId;
                PaymentDetailItemView itemOne = ViewBindings.findChildViewById(rootView, id);
                if (itemOne != null) {
                    id = ResourceIds.paymentDetailActionButtonId;
                    MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
                    if (actionButton != null) {
                        id = ResourceIds.paymentDetailContainerId;
                        LinearLayout container = ViewBindings.findChildViewById(rootView, id);
                        if (container != null) {
                            id = ResourceIds.paymentDetailItemTwoId;
                            PaymentDetailItemView itemTwo = ViewBindings.findChildViewById(rootView, id);
                            if (itemTwo != null) {
                                id = ResourceIds.paymentDetailIconImageId;
                                ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
                                if (iconImage != null) {
                                    id = ResourceIds.paymentDetailItemThreeId;
                                    PaymentDetailItemView itemThree = ViewBindings.findChildViewById(rootView, id);
                                    if (itemThree != null) {
                                        id = ResourceIds.paymentDetailLabelOneId;
                                        TextView labelOne = ViewBindings.findChildViewById(rootView, id);
                                        if (labelOne != null) {
                                            id = ResourceIds.paymentDetailCheckBoxTwoId;
                                            MaterialCheckBox checkBoxTwo = ViewBindings.findChildViewById(rootView, id);
                                            if (checkBoxTwo != null) {
                                                id = ResourceIds.paymentDetailLabelTwoId;
                                                TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
                                                if (labelTwo != null) {
                                                    id = ResourceIds.paymentDetailLabelThreeId;
                                                    TextView labelThree = ViewBindings.findChildViewById(rootView, id);
                                                    if (labelThree != null) {
                                                        id = ResourceIds.paymentDetailItemFourId;
                                                        PaymentDetailItemView itemFour = ViewBindings.findChildViewById(rootView, id);
                                                        if (itemFour != null) {
                                                            id = ResourceIds.paymentDetailItemFiveId;
                                                            PaymentDetailItemView itemFive = ViewBindings.findChildViewById(rootView, id);
                                                            // Reaching this test means the thirteen earlier
                                                            // lookups all succeeded.
                                                            if (itemFive != null) {
                                                                // The root must be a ScrollView for this cast to
                                                                // succeed.
                                                                return new PaymentDetailBinding2(
                                                                        (ScrollView) rootView, titleText, checkBoxOne, itemOne, actionButton, container, itemTwo, iconImage, itemThree, labelOne, checkBoxTwo, labelTwo, labelThree, itemFour, itemFive);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Example: with titleText, checkBoxOne and itemOne found but actionButton missing, id
        // equals paymentDetailActionButtonId, so only that resource is named, even if later views
        // are absent too.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
