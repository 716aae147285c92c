/*
 * Binds fragment_carrier_barcode under a LinearLayout root. Its views are two tab texts, a barcode
 * image with its text and info text, an action button, the SwitchMaterial
 * fragmentCarrierBarcodeBrightnessSwitch, verify and widget status texts, and widget-setting and
 * bank-account buttons. bind casts the root, and the private constructor fills all eleven fields
 * by id. The inflate overloads only prepare the root before bind.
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

/** View binding of layout/fragment_carrier_barcode.xml (the views FragmentCarrierBarcode looks up). */
public final class FragmentCarrierBarcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final android.widget.TextView barcodeTab;

  @NonNull
  public final android.widget.TextView donateTab;

  @NonNull
  public final android.widget.ImageView barcodeImage;

  @NonNull
  public final android.widget.TextView barcodeText;

  @NonNull
  public final android.widget.TextView barcodeInfoText;

  @NonNull
  public final com.google.android.material.button.MaterialButton actionButton;

  /**
   * The switch's checked state lives in the view itself, not in the binding, so it is read and set
   * through this field.
   */
  @NonNull
  public final com.google.android.material.switchmaterial.SwitchMaterial fragmentCarrierBarcodeBrightnessSwitch;

  @NonNull
  public final android.widget.TextView verifyStatusText;

  @NonNull
  public final android.widget.TextView widgetStatusText;

  @NonNull
  public final com.google.android.material.button.MaterialButton widgetSettingButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton bankAccountButton;

  /**
   * Eleven separate lookups each scan the root's children by id; no lookup depends on another, so
   * their order has no effect.
   */
  private FragmentCarrierBarcodeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.barcodeTab = ViewBindings.findChildViewById(rootView, R.id.barcode_tab);
    this.donateTab = ViewBindings.findChildViewById(rootView, R.id.donate_tab);
    this.barcodeImage = ViewBindings.findChildViewById(rootView, R.id.barcode_image);
    this.barcodeText = ViewBindings.findChildViewById(rootView, R.id.barcode_text);
    this.barcodeInfoText = ViewBindings.findChildViewById(rootView, R.id.barcode_info_text);
    this.actionButton = ViewBindings.findChildViewById(rootView, R.id.action_button);
    this.fragmentCarrierBarcodeBrightnessSwitch = ViewBindings.findChildViewById(rootView, R.id.fragment_carrier_barcode_brightness_switch);
    this.verifyStatusText = ViewBindings.findChildViewById(rootView, R.id.verify_status_text);
    this.widgetStatusText = ViewBindings.findChildViewById(rootView, R.id.widget_status_text);
    this.widgetSettingButton = ViewBindings.findChildViewById(rootView, R.id.widget_setting_button);
    this.bankAccountButton = ViewBindings.findChildViewById(rootView, R.id.bank_account_button);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarrierBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarrierBarcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_carrier_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarrierBarcodeBinding bind(@NonNull View rootView) {
    return new FragmentCarrierBarcodeBinding((LinearLayout) rootView);
  }
}
