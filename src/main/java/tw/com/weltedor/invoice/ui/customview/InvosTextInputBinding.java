/*
 * Holds direct references to the views of the view_invos_text_input layout so callers avoid
 * repeated lookups. inflate builds the layout and hands its root to bind. bind looks up each child
 * by id once and passes them all to the private constructor. The fields are final, so a binding
 * stays tied to the one view tree it was made from.
 */
package tw.com.weltedor.invoice.ui.customview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

import tw.com.weltedor.invoice.R;

/** InvosTextInputLayout's own layout: title, input with clear/password icons and end button, divider, messages. */
public final class InvosTextInputBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout without a check, so a root of another
   * type throws there.
   */
  private final LinearLayout rootView;
  public final TextView hintText;
  /**
   * Bound to the view with id invos_input_row.
   */
  public final LinearLayout amountInputLayout;
  public final TextInputEditText textInputEditText;
  public final ImageView iconClearText;
  public final ImageView iconPassword;
  public final MaterialButton endButton;
  public final View divider;
  public final TextView invosInputErrorMessage;
  public final TextView invosInputRemarkMessage;

  /**
   * Private, so instances come only from bind, which supplies the views in this parameter order.
   */
  private InvosTextInputBinding(LinearLayout rootView, TextView hintText, LinearLayout amountInputLayout,
      TextInputEditText textInputEditText,
      ImageView iconClearText, ImageView iconPassword, MaterialButton endButton, View divider,
      TextView invosInputErrorMessage, TextView invosInputRemarkMessage) {
    this.rootView = rootView;
    this.hintText = hintText;
    this.amountInputLayout = amountInputLayout;
    this.textInputEditText = textInputEditText;
    this.iconClearText = iconClearText;
    this.iconPassword = iconPassword;
    this.endButton = endButton;
    this.divider = divider;
    this.invosInputErrorMessage = invosInputErrorMessage;
    this.invosInputRemarkMessage = invosInputRemarkMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvosTextInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false, so the parent only supplies layout parameters. Attaching
    // happens explicitly below when asked, and both paths go on to bind the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.view_invos_text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvosTextInputBinding bind(@NonNull View root) {
    // Each child is found by searching the root's descendants with ViewBindings.findChildViewById.
    // The argument order must match the constructor's parameters: several share a type, so a swap
    // would still compile.
    return new InvosTextInputBinding((LinearLayout) root,
        ViewBindings.findChildViewById(root, R.id.invos_hint_text),
        ViewBindings.findChildViewById(root, R.id.invos_input_row),
        ViewBindings.findChildViewById(root, R.id.invos_text_input_edit_text),
        ViewBindings.findChildViewById(root, R.id.invos_icon_clear_text),
        ViewBindings.findChildViewById(root, R.id.invos_icon_password),
        ViewBindings.findChildViewById(root, R.id.invos_end_button),
        ViewBindings.findChildViewById(root, R.id.invos_divider),
        ViewBindings.findChildViewById(root, R.id.invos_input_error_message),
        ViewBindings.findChildViewById(root, R.id.invos_input_remark_message));
  }
}
