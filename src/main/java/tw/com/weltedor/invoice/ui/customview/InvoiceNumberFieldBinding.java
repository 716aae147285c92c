/*
 * Holds the child views of the view_invoice_number_field layout under typed fields so
 * InvoiceInputField can reach them without lookups of its own. inflate creates the layout and
 * hands it to bind. bind looks up each child by its id and passes them all to the private
 * constructor. The resulting object keeps only references and no state of its own.
 */
package tw.com.weltedor.invoice.ui.customview;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.weltedor.invoice.R;

/** InvoiceInputField's own layout: label, the two-letter track and eight-digit number inputs, footer. */
public final class InvoiceNumberFieldBinding implements ViewBinding {
  /**
   * The root stays private and is exposed only through getRoot.
   */
  private final LinearLayout rootView;
  public final View topDivider;
  public final TextView labelText;
  public final EditText invoiceNumberPrefixEditText;
  public final EditText invoiceNumberSuffixEditText;
  public final View middleSeparator;
  public final View footerSeparator;
  public final TextView footerText;

  private InvoiceNumberFieldBinding(LinearLayout rootView, View topDivider, TextView labelText,
      EditText invoiceNumberPrefixEditText, EditText invoiceNumberSuffixEditText, View middleSeparator,
      View footerSeparator, TextView footerText) {
    this.rootView = rootView;
    this.topDivider = topDivider;
    this.labelText = labelText;
    this.invoiceNumberPrefixEditText = invoiceNumberPrefixEditText;
    this.invoiceNumberSuffixEditText = invoiceNumberSuffixEditText;
    this.middleSeparator = middleSeparator;
    this.footerSeparator = footerSeparator;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceNumberFieldBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach set to false still applies the parent's layout params. The view is
    // added only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.view_invoice_number_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceNumberFieldBinding bind(@NonNull View root) {
    // The layout's root view must be a LinearLayout for this cast to succeed. Each public field is
    // the child that findChildViewById finds under its id.
    return new InvoiceNumberFieldBinding((LinearLayout) root,
        ViewBindings.findChildViewById(root, R.id.invoice_field_top_divider),
        ViewBindings.findChildViewById(root, R.id.invoice_field_label_text),
        ViewBindings.findChildViewById(root, R.id.invoice_number_prefix_edit_text),
        ViewBindings.findChildViewById(root, R.id.invoice_number_suffix_edit_text),
        ViewBindings.findChildViewById(root, R.id.invoice_field_middle_separator),
        ViewBindings.findChildViewById(root, R.id.invoice_field_footer_separator),
        ViewBindings.findChildViewById(root, R.id.invoice_field_footer_text));
  }
}
