/*
 * Binds the invoice input form, a LinearLayoutCompat root with thirteen required views. These are
 * two Space spacers, an icon, three text views, a Barrier, a checkbox, an InvoiceInputField, a
 * submit button, an amount TextInputLayout and TextInputEditText, and a plain View divider.
 * inflate creates the tree from the form resource and hands the root to bind. bind resolves the
 * thirteen ids in one chain and throws, naming the first one that is missing. The holder exposes
 * each view through a final public field and the root through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import tw.com.weltedor.invoice.ui.customview.InvoiceInputField;

public final class InvoiceInputFormBinding implements ViewBinding {
    /**
     * Written with its fully qualified name. bind casts rootView to LinearLayoutCompat, so the
     * layout's top element must be that class or a subclass.
     */
    @NonNull
    private final androidx.appcompat.widget.LinearLayoutCompat rootLayout;

    @NonNull
    public final MaterialButton submitButton;

    @NonNull
    public final TextInputEditText amountInput;

    @NonNull
    public final Space bottomSpacer;

    @NonNull
    public final Space topSpacer;

    @NonNull
    public final AppCompatImageView iconImage;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final AppCompatTextView subtitleText;

    /**
     * Barrier is a ConstraintLayout helper that is itself a View, so it carries an id and is found
     * and cast like the visible children.
     */
    @NonNull
    public final Barrier barrier;

    @NonNull
    public final MaterialCheckBox checkBox;

    /**
     * A custom field type. bind casts to it, so the layout must declare this class or a subclass
     * for this id.
     */
    @NonNull
    public final InvoiceInputField invoiceField;

    @NonNull
    public final TextInputLayout amountLayout;

    @NonNull
    public final AppCompatTextView hintText;

    @NonNull
    public final View divider;

    /**
     * Fourteen positional parameters in lookup order. titleText, subtitleText and hintText share
     * AppCompatTextView, and both spacers share Space, so a swap compiles but binds the wrong
     * views.
     */
    private InvoiceInputFormBinding(@NonNull androidx.appcompat.widget.LinearLayoutCompat rootLayout,
                                    @NonNull Space topSpacer,
                                    @NonNull MaterialButton submitButton,
                                    @NonNull AppCompatImageView iconImage,
                                    @NonNull MaterialCheckBox checkBox,
                                    @NonNull InvoiceInputField invoiceField,
                                    @NonNull AppCompatTextView titleText,
                                    @NonNull AppCompatTextView subtitleText,
                                    @NonNull Barrier barrier,
                                    @NonNull TextInputEditText amountInput,
                                    @NonNull TextInputLayout amountLayout,
                                    @NonNull AppCompatTextView hintText,
                                    @NonNull Space bottomSpacer,
                                    @NonNull View divider) {
        this.rootLayout = rootLayout;
        this.topSpacer = topSpacer;
        this.submitButton = submitButton;
        this.iconImage = iconImage;
        this.checkBox = checkBox;
        this.invoiceField = invoiceField;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.barrier = barrier;
        this.amountInput = amountInput;
        this.amountLayout = amountLayout;
        this.hintText = hintText;
        this.bottomSpacer = bottomSpacer;
        this.divider = divider;
    }

    @Override
    @NonNull
    public androidx.appcompat.widget.LinearLayoutCompat getRoot() {
        return rootLayout;
    }

    @NonNull
    public static InvoiceInputFormBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent,
                                                  boolean attachToParent) {
        // During inflation parent only lends layout parameters. When attachToParent is true,
        // parent must be non-null because addView is then called on it.
        View root = inflater.inflate(ResourceIdsPrimary.invoiceInputForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InvoiceInputFormBinding bind(@NonNull View rootView) {
        // Lookups start with topSpacer and end with divider. Each runs only when every earlier
        // view was found, so at most one missing id is reported per call.
        int id = ResourceIds.topSpacer;
        Space topSpacer = (Space) ViewBindings.findChildViewById(rootView, id);
        if (topSpacer != null) {
            id = ResourceIds.submitButton;
            MaterialButton submitButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (submitButton != null) {
                id = ResourceIds.iconImage;
                AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                if (iconImage != null) {
                    id = ResourceIds.checkBox;
                    MaterialCheckBox checkBox = (MaterialCheckBox) ViewBindings.findChildViewById(rootView, id);
                    if (checkBox != null) {
                        id = ResourceIds.invoiceField;
                        InvoiceInputField invoiceField = (InvoiceInputField) ViewBindings.findChildViewById(rootView, id);
                        if (invoiceField != null) {
                            id = ResourceIds.titleText;
                            AppCompatTextView titleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                            if (titleText != null) {
                                id = ResourceIds.subtitleText;
                                AppCompatTextView subtitleText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                if (subtitleText != null) {
                                    id = ResourceIds.barrier;
                                    Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
                                    if (barrier != null) {
                                        // amountInput is resolved before amountLayout, so if both
                                        // are absent the error names amountInput, because the
                                        // chain stops at the first null.
                                        id = ResourceIds.amountInput;
                                        TextInputEditText amountInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                        if (amountInput != null) {
                                            id = ResourceIds.amountLayout;
                                            TextInputLayout amountLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (amountLayout != null) {
                                                id = ResourceIds.hintText;
                                                AppCompatTextView hintText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                                if (hintText != null) {
                                                    id = ResourceIds.bottomSpacer;
                                                    Space bottomSpacer = (Space) ViewBindings.findChildViewById(rootView, id);
                                                    if (bottomSpacer != null) {
                                                        id = ResourceIds.divider;
                                                        View divider = ViewBindings.findChildViewById(rootView, id);
                                                        if (divider != null) {
                                                            // Reached only after all thirteen lookups succeed.
                                                            // The root cast throws ClassCastException if the
                                                            // layout root is not a LinearLayoutCompat.
                                                            return new InvoiceInputFormBinding((androidx.appcompat.widget.LinearLayoutCompat) rootView,
                                                                    topSpacer,
                                                                    submitButton,
                                                                    iconImage,
                                                                    checkBox,
                                                                    invoiceField,
                                                                    titleText,
                                                                    subtitleText,
                                                                    barrier,
                                                                    amountInput,
                                                                    amountLayout,
                                                                    hintText,
                                                                    bottomSpacer,
                                                                    divider);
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
        // Example: if topSpacer through subtitleText are found but the barrier id is not, the
        // eighth check fails, id equals ResourceIds.barrier, and the message names that resource.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
