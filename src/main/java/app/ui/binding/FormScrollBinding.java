/*
 * Binds a form layout whose root is a ScrollView to eleven typed child views: text labels, four
 * EditTextWithClear inputs, a logo image, a submit button and a Spinner. inflate builds
 * ResourceIdsPrimary.formScroll and delegates to bind, which resolves each child by its
 * ResourceIds constant in declaration order. The result is all-or-nothing: either every child is
 * found and the binding is built, or a NullPointerException names the first ID not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;

import tw.com.weltedor.invoice.ui.customview.EditTextWithClear;
import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormScrollBinding implements ViewBinding {
    /**
     * Kept private; getRoot returns it typed as ScrollView.
     */
    private final ScrollView root;

    public final TextView nameText;

    public final EditTextWithClear nameInput;

    public final TextView codeText;

    public final EditTextWithClear codeInput;

    public final ImageView logoImage;

    public final EditTextWithClear amountInput;

    public final MaterialButton submitButton;

    public final TextView noteText;

    public final TextView infoText;

    public final EditTextWithClear memoInput;

    public final Spinner typeSpinner;

    private FormScrollBinding(ScrollView root, TextView nameText, EditTextWithClear nameInput,
            TextView codeText, EditTextWithClear codeInput, ImageView logoImage,
            EditTextWithClear amountInput, MaterialButton submitButton, TextView noteText,
            TextView infoText, EditTextWithClear memoInput, Spinner typeSpinner) {
        this.root = root;
        this.nameText = nameText;
        this.nameInput = nameInput;
        this.codeText = codeText;
        this.codeInput = codeInput;
        this.logoImage = logoImage;
        this.amountInput = amountInput;
        this.submitButton = submitButton;
        this.noteText = noteText;
        this.infoText = infoText;
        this.memoInput = memoInput;
        this.typeSpinner = typeSpinner;
    }

    @Override
    public ScrollView getRoot() {
        return root;
    }

    /**
     * Passing parent with attachToRoot false lets the inflater use parent for layout params while
     * still returning the ScrollView itself. Attaching is done by addView only when attachToParent
     * is true, and bind then runs on the attached view.
     */
    public static FormScrollBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        final View view = inflater.inflate(ResourceIdsPrimary.formScroll, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Lookups follow the field order and each sets id first, so a break leaves id pointing at the
     * failing lookup. For example, if nameText, nameInput and codeText resolve but codeInput does
     * not, the block exits on the fourth step and the seven later views are never looked up.
     */
    public static FormScrollBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }
            id = ResourceIds.nameInput;
            // findChildViewById is generic, so the result is assigned straight to
            // EditTextWithClear; a view with this ID of another type would fail with
            // ClassCastException rather than with the missing-view error.
            EditTextWithClear nameInput = ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }
            id = ResourceIds.codeText;
            TextView codeText = ViewBindings.findChildViewById(rootView, id);
            if (codeText == null) {
                break missingId;
            }
            id = ResourceIds.codeInput;
            EditTextWithClear codeInput = ViewBindings.findChildViewById(rootView, id);
            if (codeInput == null) {
                break missingId;
            }
            id = ResourceIds.logoImage;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }
            id = ResourceIds.amountInput;
            EditTextWithClear amountInput = ViewBindings.findChildViewById(rootView, id);
            if (amountInput == null) {
                break missingId;
            }
            id = ResourceIds.submitButton;
            MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            id = ResourceIds.noteText;
            TextView noteText = ViewBindings.findChildViewById(rootView, id);
            if (noteText == null) {
                break missingId;
            }
            id = ResourceIds.infoText;
            TextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }
            id = ResourceIds.memoInput;
            EditTextWithClear memoInput = ViewBindings.findChildViewById(rootView, id);
            if (memoInput == null) {
                break missingId;
            }
            id = ResourceIds.typeSpinner;
            Spinner typeSpinner = ViewBindings.findChildViewById(rootView, id);
            if (typeSpinner == null) {
                break missingId;
            }
            // The root cast happens last, after all eleven lookups succeed.
            return new FormScrollBinding((ScrollView) rootView, nameText, nameInput, codeText, codeInput, logoImage, amountInput, submitButton, noteText, infoText, memoInput, typeSpinner);
        }
        // Only reached by a break, with id set to the first missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
