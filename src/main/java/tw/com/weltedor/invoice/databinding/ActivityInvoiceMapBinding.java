/*
 * Gives the invoice map screen typed references to its toolbar, title, spinner, status and
 * share-area views, so its code need not call findViewById itself. Every path into the class, the
 * two inflate methods and bind, ends in bind, which casts the root to LinearLayout and passes it
 * to the private constructor. The constructor resolves each id once and keeps the result in a
 * final field, so an instance always returns the views it found when it was built.
 */
package tw.com.weltedor.invoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tw.com.weltedor.invoice.R;

/** View binding of layout/activity_invoice_map.xml (the views ActivityInvoiceMap looks up). */
public final class ActivityInvoiceMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final com.google.android.material.appbar.MaterialToolbar toolbar;

  @NonNull
  public final android.widget.ImageView leftIcon;

  @NonNull
  public final android.widget.TextView pageTitle;

  @NonNull
  public final android.widget.TextView pageIndicator;

  @NonNull
  public final android.widget.Spinner spinner;

  @NonNull
  public final android.widget.ImageView spinnerIcon;

  @NonNull
  public final android.widget.TextView tabLayout;

  @NonNull
  public final android.view.View statusView;

  @NonNull
  public final android.widget.ImageView rightIcon;

  @NonNull
  public final android.widget.ImageView rightTabLayout;

  @NonNull
  public final androidx.core.widget.NestedScrollView invoiceMapShareLayout;

  @NonNull
  public final android.widget.LinearLayout invoiceMapShareContent;

  /**
   * Each findChildViewById call searches the views below rootView, not rootView itself. Its
   * generic result is cast to the field's type on assignment, so an id bound to a different widget
   * class fails here with ClassCastException.
   */
  private ActivityInvoiceMapBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
    this.leftIcon = ViewBindings.findChildViewById(rootView, R.id.left_icon);
    this.pageTitle = ViewBindings.findChildViewById(rootView, R.id.page_title);
    this.pageIndicator = ViewBindings.findChildViewById(rootView, R.id.page_indicator);
    this.spinner = ViewBindings.findChildViewById(rootView, R.id.spinner);
    this.spinnerIcon = ViewBindings.findChildViewById(rootView, R.id.spinner_icon);
    this.tabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_layout);
    this.statusView = ViewBindings.findChildViewById(rootView, R.id.status_view);
    this.rightIcon = ViewBindings.findChildViewById(rootView, R.id.right_icon);
    this.rightTabLayout = ViewBindings.findChildViewById(rootView, R.id.right_tab_layout);
    this.invoiceMapShareLayout = ViewBindings.findChildViewById(rootView, R.id.invoice_map_share_layout);
    this.invoiceMapShareContent = ViewBindings.findChildViewById(rootView, R.id.invoice_map_share_content);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvoiceMapBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout parameters from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInvoiceMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes are resolved against it, while false
    // leaves attaching to the check below.
    View root = inflater.inflate(R.layout.activity_invoice_map, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvoiceMapBinding bind(@NonNull View rootView) {
    // The inflated layout's root must be a LinearLayout or this cast throws.
    return new ActivityInvoiceMapBinding((LinearLayout) rootView);
  }
}
