/*
 * Binds the activity_scanner_invoice layout, whose LinearLayout root holds a toolbar and a
 * ComposeView. bind finds both views first and refuses to build the binding if either is absent,
 * so an instance always has non-null toolbar and composeView.
 */
package tw.com.weltedor.invoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.weltedor.invoice.R;

/** The invoice scanner's layout: a toolbar over the Compose scan page. */
public final class ActivityScannerInvoiceBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final Toolbar toolbar;
  public final ComposeView composeView;

  private ActivityScannerInvoiceBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScannerInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes inflate return the root itself rather than parent.
    View root = inflater.inflate(R.layout.activity_scanner_invoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScannerInvoiceBinding bind(@NonNull View rootView) {
    // Both lookups search below the root, and the null check runs before the root is cast.
    Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
    ComposeView composeView = ViewBindings.findChildViewById(rootView, R.id.compose_view);
    // Either null fails fast with NullPointerException; the message names the layout but not which
    // view was missing.
    if (toolbar == null || composeView == null) {
      throw new NullPointerException("Missing required view in activity_scanner_invoice");
    }
    return new ActivityScannerInvoiceBinding((LinearLayout) rootView, toolbar, composeView);
  }
}
