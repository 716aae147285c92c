/*
 * Binds the invoice detail screen, whose root is a ScrollView, to typed fields: a RecyclerView, a
 * logo image, three text views and seventeen PaymentDetailItemView rows. inflate builds the
 * hierarchy from ResourceIdsPrimary.invoiceDetailLayout and defers to bind. bind looks up all
 * twenty-two children in a fixed order, stops at the first one that is absent, and otherwise
 * passes them to the private constructor. Callers that already hold an inflated root can call bind
 * directly. After construction the object only hands out these references and keeps no other
 * state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

import tw.com.weltedor.invoice.ui.customview.PaymentDetailItemView;

public final class InvoiceDetailBinding2 implements ViewBinding {
    /**
     * The root type here is ScrollView, so getRoot and the cast in bind both depend on the layout
     * keeping a ScrollView at its top; changing the layout's root means changing both.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Seventeen fields share the PaymentDetailItemView type, so the compiler cannot catch one row
     * being stored in another row's field; correctness rests entirely on argument order in the
     * constructor call.
     */
    @NonNull
    public final PaymentDetailItemView amountItem;

    @NonNull
    public final PaymentDetailItemView balanceItem;

    @NonNull
    public final PaymentDetailItemView buyerItem;

    @NonNull
    public final PaymentDetailItemView currencyItem;

    @NonNull
    public final PaymentDetailItemView dateItem;

    @NonNull
    public final PaymentDetailItemView discountItem;

    @NonNull
    public final PaymentDetailItemView feeItem;

    @NonNull
    public final PaymentDetailItemView invoiceNumberItem;

    /**
     * bind only locates the list; setting its adapter and layout manager is left to the caller.
     */
    @NonNull
    public final RecyclerView itemsList;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final PaymentDetailItemView methodItem;

    @NonNull
    public final PaymentDetailItemView noteItem;

    @NonNull
    public final PaymentDetailItemView paidItem;

    @NonNull
    public final PaymentDetailItemView refundItem;

    @NonNull
    public final PaymentDetailItemView referenceItem;

    @NonNull
    public final PaymentDetailItemView sellerItem;

    @NonNull
    public final PaymentDetailItemView shippingItem;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final PaymentDetailItemView taxItem;

    @NonNull
    public final PaymentDetailItemView tipItem;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView totalText;

    /**
     * Parameters are ordered alphabetically by field name, not in bind's lookup order. With so
     * many PaymentDetailItemView parameters side by side, moving one argument in the call below
     * still compiles and would, for example, put the tax row into tipItem.
     */
    private InvoiceDetailBinding2(@NonNull ScrollView rootView,
            @NonNull PaymentDetailItemView amountItem, @NonNull PaymentDetailItemView balanceItem,
            @NonNull PaymentDetailItemView buyerItem, @NonNull PaymentDetailItemView currencyItem,
            @NonNull PaymentDetailItemView dateItem, @NonNull PaymentDetailItemView discountItem,
            @NonNull PaymentDetailItemView feeItem,
            @NonNull PaymentDetailItemView invoiceNumberItem, @NonNull RecyclerView itemsList,
            @NonNull ImageView logoImage, @NonNull PaymentDetailItemView methodItem,
            @NonNull PaymentDetailItemView noteItem, @NonNull PaymentDetailItemView paidItem,
            @NonNull PaymentDetailItemView refundItem,
            @NonNull PaymentDetailItemView referenceItem, @NonNull PaymentDetailItemView sellerItem,
            @NonNull PaymentDetailItemView shippingItem, @NonNull TextView statusText,
            @NonNull PaymentDetailItemView taxItem, @NonNull PaymentDetailItemView tipItem,
            @NonNull TextView titleText, @NonNull TextView totalText) {
        this.rootView = rootView;
        this.amountItem = amountItem;
        this.balanceItem = balanceItem;
        this.buyerItem = buyerItem;
        this.currencyItem = currencyItem;
        this.dateItem = dateItem;
        this.discountItem = discountItem;
        this.feeItem = feeItem;
        this.invoiceNumberItem = invoiceNumberItem;
        this.itemsList = itemsList;
        this.logoImage = logoImage;
        this.methodItem = methodItem;
        this.noteItem = noteItem;
        this.paidItem = paidItem;
        this.refundItem = refundItem;
        this.referenceItem = referenceItem;
        this.sellerItem = sellerItem;
        this.shippingItem = shippingItem;
        this.statusText = statusText;
        this.taxItem = taxItem;
        this.tipItem = tipItem;
        this.titleText = titleText;
        this.totalText = totalText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static InvoiceDetailBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent without attaching so layout params come from it, then
        // attaches by hand only when attachToParent is true; that case needs a non-null parent.
        View root = inflater.inflate(ResourceIdsPrimary.invoiceDetailLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any root whose descendants carry all twenty-two ids and which is itself a
     * ScrollView; the ids are searched beneath rootView.
     */
    @NonNull
    public static InvoiceDetailBinding2 bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Lookups run from the title down to the refund row. If only refundItem is absent, all
        // twenty-one earlier lookups succeed before the break, and the message names
        // invoiceRefundItem. A missing title instead stops the block at the first step, and later
        // gaps go unreported until it is restored.
        missingId: {
            id = ResourceIds.invoiceTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.invoiceNumberItem;
            PaymentDetailItemView invoiceNumberItem = ViewBindings.findChildViewById(rootView, id);
            if (invoiceNumberItem == null) {
                break missingId;
            }

            // The list sits third in the sequence; its position only affects which missing id is
            // reported first, not the resulting binding.
            id = ResourceIds.invoiceItemsList;
            RecyclerView itemsList = ViewBindings.findChildViewById(rootView, id);
            if (itemsList == null) {
                break missingId;
            }

            id = ResourceIds.invoiceTotalText;
            TextView totalText = ViewBindings.findChildViewById(rootView, id);
            if (totalText == null) {
                break missingId;
            }

            id = ResourceIds.invoiceDateItem;
            PaymentDetailItemView dateItem = ViewBindings.findChildViewById(rootView, id);
            if (dateItem == null) {
                break missingId;
            }

            id = ResourceIds.invoiceSellerItem;
            PaymentDetailItemView sellerItem = ViewBindings.findChildViewById(rootView, id);
            if (sellerItem == null) {
                break missingId;
            }

            id = ResourceIds.invoiceBuyerItem;
            PaymentDetailItemView buyerItem = ViewBindings.findChildViewById(rootView, id);
            if (buyerItem == null) {
                break missingId;
            }

            id = ResourceIds.invoiceTaxItem;
            PaymentDetailItemView taxItem = ViewBindings.findChildViewById(rootView, id);
            if (taxItem == null) {
                break missingId;
            }

            // The logo lookup falls between the tax and amount rows; reordering these steps
            // changes which absent view is reported, nothing else.
            id = ResourceIds.invoiceLogoImage;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = ResourceIds.invoiceAmountItem;
            PaymentDetailItemView amountItem = ViewBindings.findChildViewById(rootView, id);
            if (amountItem == null) {
                break missingId;
            }

            id = ResourceIds.invoiceCurrencyItem;
            PaymentDetailItemView currencyItem = ViewBindings.findChildViewById(rootView, id);
            if (currencyItem == null) {
                break missingId;
            }

            id = ResourceIds.invoiceMethodItem;
            PaymentDetailItemView methodItem = ViewBindings.findChildViewById(rootView, id);
            if (methodItem == null) {
                break missingId;
            }

            id = ResourceIds.invoiceNoteItem;
            PaymentDetailItemView noteItem = ViewBindings.findChildViewById(rootView, id);
            if (noteItem == null) {
                break missingId;
            }

            // statusText is one of the three plain TextView lookups among the rows; like the rest
            // it must exist, because the binding has no optional fields.
            id = ResourceIds.invoiceStatusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = ResourceIds.invoiceReferenceItem;
            PaymentDetailItemView referenceItem = ViewBindings.findChildViewById(rootView, id);
            if (referenceItem == null) {
                break missingId;
            }

            id = ResourceIds.invoiceFeeItem;
            PaymentDetailItemView feeItem = ViewBindings.findChildViewById(rootView, id);
            if (feeItem == null) {
                break missingId;
            }

            id = ResourceIds.invoiceDiscountItem;
            PaymentDetailItemView discountItem = ViewBindings.findChildViewById(rootView, id);
            if (discountItem == null) {
                break missingId;
            }

            id = ResourceIds.invoiceShippingItem;
            PaymentDetailItemView shippingItem = ViewBindings.findChildViewById(rootView, id);
            if (shippingItem == null) {
                break missingId;
            }

            id = ResourceIds.invoiceTipItem;
            PaymentDetailItemView tipItem = ViewBindings.findChildViewById(rootView, id);
            if (tipItem == null) {
                break missingId;
            }

            id = ResourceIds.invoiceBalanceItem;
            PaymentDetailItemView balanceItem = ViewBindings.findChildViewById(rootView, id);
            if (balanceItem == null) {
                break missingId;
            }

            id = ResourceIds.invoicePaidItem;
            PaymentDetailItemView paidItem = ViewBindings.findChildViewById(rootView, id);
            if (paidItem == null) {
                break missingId;
            }

            // Last check: reaching the return below means every one of the twenty-two lookups
            // produced a view.
            id = ResourceIds.invoiceRefundItem;
            PaymentDetailItemView refundItem = ViewBindings.findChildViewById(rootView, id);
            if (refundItem == null) {
                break missingId;
            }

            // The cast needs the root to be a ScrollView. The argument list mirrors the
            // constructor's alphabetical order, which is the only guard against mixing up the
            // same-typed rows.
            return new InvoiceDetailBinding2((ScrollView) rootView, amountItem, balanceItem,
                    buyerItem, currencyItem, dateItem, discountItem, feeItem, invoiceNumberItem,
                    itemsList, logoImage, methodItem, noteItem, paidItem, refundItem, referenceItem,
                    sellerItem, shippingItem, statusText, taxItem, tipItem, titleText, totalText);
        }
        // Runs only after a break; the resource name of the first missing id becomes part of the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
