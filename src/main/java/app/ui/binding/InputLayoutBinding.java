/*
 * Wraps an inflated layout rooted in a ConstraintLayout and exposes its required child views as
 * typed final fields, plus one nested sub-layout bound through ListItemBinding. inflate creates
 * the view tree and passes it straight to bind, while bind can also be given a tree that already
 * exists. bind resolves the children by id in a fixed order and constructs the binding only when
 * all six are found, so an instance never carries a null field. Otherwise it throws with the
 * resource name of the first id that failed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import tw.com.weltedor.invoice.ui.customview.InvosTextInputLayout;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

public final class InputLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final AppCompatTextView textView;

    @NonNull
    public final InvosTextInputLayout inputLayout;

    @NonNull
    public final MaterialButton button;

    /**
     * Holds a binding for the sub-layout found under inputLayoutIncludedBindingId; that
     * sub-layout's own children are resolved by ListItemBinding.bind, not here.
     */
    @NonNull
    public final ListItemBinding includedBinding;

    private InputLayoutBinding(
            @NonNull ConstraintLayout root,
            @NonNull TextView titleText,
            @NonNull MaterialButton actionButton,
            @NonNull AppCompatTextView textView,
            @NonNull InvosTextInputLayout inputLayout,
            @NonNull MaterialButton button,
            @NonNull ListItemBinding includedBinding
    ) {
        this.root = root;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.textView = textView;
        this.inputLayout = inputLayout;
        this.button = button;
        this.includedBinding = includedBinding;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static InputLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Passing parent with attachToRoot false lets the parent generate layout parameters for
        // the new root without adding it, so the attach step below stays under this method's
        // control.
        View view = inflater.inflate(ResourceIdsPrimary.inputLayoutLayout, parent, false);
        // attachToParent true requires a non-null parent, since parent is used directly here.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static InputLayoutBinding bind(@NonNull View rootView) {
        int id;

        // id is overwritten just before each lookup, so whichever lookup returns null leaves its
        // own id behind for the error message.
        id = ResourceIds.inputLayoutTitleTextId;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ResourceIds.inputLayoutActionButtonId;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton != null) {
                id = ResourceIds.inputLayoutTextViewId;
                AppCompatTextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    id = ResourceIds.inputLayoutInputLayoutId;
                    InvosTextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
                    if (inputLayout != null) {
                        id = ResourceIds.inputLayoutButtonId;
                        MaterialButton button = ViewBindings.findChildViewById(rootView, id);
                        if (button != null) {
                            id = ResourceIds.inputLayoutIncludedBindingId;
                            View bindingView = ViewBindings.findChildViewById(rootView, id);
                            if (bindingView != null) {
                                // Any failure inside ListItemBinding.bind propagates from here
                                // instead of reaching the message below.
                                ListItemBinding includedBinding = ListItemBinding.bind(bindingView);
                                return new InputLayoutBinding(
                                        (ConstraintLayout) rootView, titleText, actionButton, textView, inputLayout, button, includedBinding);
                            }
                        }
                    }
                }
            }
        }

        // Reached only through a null lookup. Example: titleText and actionButton are found but
        // textView is missing, so id still equals inputLayoutTextViewId and the message names that
        // resource.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
