/*
 * Binds a payment detail layout whose root is a ScrollView to five PaymentDetailItemView rows,
 * title, hint and footer text, an icon, two MaterialCheckBoxes and a confirm button. inflate
 * builds ResourceIdsPrimary.paymentDetail and passes it to bind, which finds each child by ID in
 * field order. The root is exposed twice, through getRoot and through the public scrollRoot field,
 * and both refer to the same ScrollView. Any missing child stops bind with a NullPointerException
 * that names the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

import tw.com.weltedor.invoice.ui.customview.PaymentDetailItemView;
import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PaymentDetailBinding implements ViewBinding {
    /**
     * Same object as scrollRoot; getRoot returns this one.
     */
    private final ScrollView root;

    public final PaymentDetailItemView detailItemOne;

    public final TextView titleText;

    public final MaterialCheckBox agreeCheck;

    public final MaterialButton confirmButton;

    public final PaymentDetailItemView detailItemTwo;

    public final ImageView iconImage;

    public final PaymentDetailItemView detailItemThree;

    public final PaymentDetailItemView detailItemFour;

    public final PaymentDetailItemView detailItemFive;

    public final MaterialCheckBox secondCheck;

    /**
     * Not looked up by ID: bind sets it to rootView itself, so it is the same ScrollView as root.
     */
    public final ScrollView scrollRoot;

    public final TextView hintText;

    public final TextView footerText;

    private PaymentDetailBinding(ScrollView root, PaymentDetailItemView detailItemOne,
            TextView titleText, MaterialCheckBox agreeCheck, MaterialButton confirmButton,
            PaymentDetailItemView detailItemTwo, ImageView iconImage,
            PaymentDetailItemView detailItemThree, PaymentDetailItemView detailItemFour,
            PaymentDetailItemView detailItemFive, MaterialCheckBox secondCheck,
            ScrollView scrollRoot, TextView hintText, TextView footerText) {
        this.root = root;
        this.detailItemOne = detailItemOne;
        this.titleText = titleText;
        this.agreeCheck = agreeCheck;
        this.confirmButton = confirmButton;
        this.detailItemTwo = detailItemTwo;
        this.iconImage = iconImage;
        this.detailItemThree = detailItemThree;
        this.detailItemFour = detailItemFour;
        this.detailItemFive = detailItemFive;
        this.secondCheck = secondCheck;
        this.scrollRoot = scrollRoot;
        this.hintText = hintText;
        this.footerText = footerText;
    }

    @Override
    public ScrollView getRoot() {
        return root;
    }

    /**
     * attachToRoot is false so the inflater returns the ScrollView; it joins parent only through
     * addView, and only when attachToParent is true.
     */
    public static PaymentDetailBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        final View view = inflater.inflate(ResourceIdsPrimary.paymentDetail, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Each lookup sets id first so the code after the labelled block can report which ID failed.
     * For example, with detailItemOne and titleText present but agreeCheck absent, the message
     * names ResourceIds.agreeCheck. Title, icon and footer use payment-prefixed IDs that differ
     * from their field names.
     */
    public static PaymentDetailBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds.detailItemOne;
            PaymentDetailItemView detailItemOne = ViewBindings.findChildViewById(rootView, id);
            if (detailItemOne == null) {
                break missingId;
            }
            id = ResourceIds.paymentTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ResourceIds.agreeCheck;
            MaterialCheckBox agreeCheck = ViewBindings.findChildViewById(rootView, id);
            if (agreeCheck == null) {
                break missingId;
            }
            id = ResourceIds.confirmButton;
            MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }
            id = ResourceIds.detailItemTwo;
            PaymentDetailItemView detailItemTwo = ViewBindings.findChildViewById(rootView, id);
            if (detailItemTwo == null) {
                break missingId;
            }
            id = ResourceIds.paymentIconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }
            id = ResourceIds.detailItemThree;
            PaymentDetailItemView detailItemThree = ViewBindings.findChildViewById(rootView, id);
            if (detailItemThree == null) {
                break missingId;
            }
            id = ResourceIds.detailItemFour;
            PaymentDetailItemView detailItemFour = ViewBindings.findChildViewById(rootView, id);
            if (detailItemFour == null) {
                break missingId;
            }
            id = ResourceIds.detailItemFive;
            PaymentDetailItemView detailItemFive = ViewBindings.findChildViewById(rootView, id);
            if (detailItemFive == null) {
                break missingId;
            }
            id = ResourceIds.secondCheck;
            MaterialCheckBox secondCheck = ViewBindings.findChildViewById(rootView, id);
            if (secondCheck == null) {
                break missingId;
            }
            // This cast sits between lookups and does not change id. It runs before hintText and
            // footerText are looked up, so a root that is not a ScrollView throws
            // ClassCastException here even if one of those two views is missing.
            ScrollView scrollRoot = (ScrollView) rootView;
            id = ResourceIds.hintText;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }
            id = ResourceIds.paymentFooterText;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }
            // rootView is cast again for root, so root and scrollRoot both end up holding it.
            return new PaymentDetailBinding((ScrollView) rootView, detailItemOne, titleText, agreeCheck, confirmButton, detailItemTwo, iconImage, detailItemThree, detailItemFour, detailItemFive, secondCheck, scrollRoot, hintText, footerText);
        }
        // Reached only by a break, with id at the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
