/*
 * Binds activity_custom_barcode_scanner, whose root is a LinearLayout, to typed fields. The fields
 * are a toolbar, title and hint texts, the ZXing DecoratedBarcodeView that shows the camera scan,
 * and torch, help and cancel buttons. Instances come from inflate or bind, and both end in the
 * constructor's single pass of id lookups.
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

/** View binding of layout/activity_custom_barcode_scanner.xml (the views ActivityCustomBarcodeScanner looks up). */
public final class ActivityCustomBarcodeScannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final com.google.android.material.appbar.MaterialToolbar toolbar;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView hintText;

  @NonNull
  public final com.journeyapps.barcodescanner.DecoratedBarcodeView zxingBarcodeScanner;

  @NonNull
  public final com.google.android.material.button.MaterialButton torchButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton helpButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton cancelButton;

  /**
   * Lookups search beneath rootView. The fields are final, so a view swapped into the tree later
   * is not seen through this binding.
   */
  private ActivityCustomBarcodeScannerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
    this.titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
    this.hintText = ViewBindings.findChildViewById(rootView, R.id.hint_text);
    this.zxingBarcodeScanner = ViewBindings.findChildViewById(rootView, R.id.zxing_barcode_scanner);
    this.torchButton = ViewBindings.findChildViewById(rootView, R.id.torch_button);
    this.helpButton = ViewBindings.findChildViewById(rootView, R.id.help_button);
    this.cancelButton = ViewBindings.findChildViewById(rootView, R.id.cancel_button);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomBarcodeScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when a parent is given, then added manually. The binding therefore
    // wraps the new root instead of the parent.
    View root = inflater.inflate(R.layout.activity_custom_barcode_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomBarcodeScannerBinding bind(@NonNull View rootView) {
    // rootView must be a LinearLayout or this cast throws ClassCastException.
    return new ActivityCustomBarcodeScannerBinding((LinearLayout) rootView);
  }
}
