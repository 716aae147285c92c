/*
 * Binds fragment_carrier under a LinearLayout root: the LinearLayout fragmentCarrierNavBar, the
 * image views barcodeSettingMenu, carrierQAMenu, fragmentCarrierNavVipCardSortBtn and
 * fragmentCarrierReloadBtn, a TabLayout and a ViewPager2. bind casts the root and the private
 * constructor looks up each view once. Nothing here connects tabs and pager; that wiring is left
 * to the code holding the binding.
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

/** View binding of layout/fragment_carrier.xml (the views FragmentCarrier looks up). */
public final class FragmentCarrierBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final android.widget.LinearLayout fragmentCarrierNavBar;

  @NonNull
  public final android.widget.ImageView barcodeSettingMenu;

  @NonNull
  public final android.widget.ImageView carrierQAMenu;

  @NonNull
  public final android.widget.ImageView fragmentCarrierNavVipCardSortBtn;

  @NonNull
  public final android.widget.ImageView fragmentCarrierReloadBtn;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabs;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 pager;

  private FragmentCarrierBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.fragmentCarrierNavBar = ViewBindings.findChildViewById(rootView, R.id.fragment_carrier_nav_bar);
    this.barcodeSettingMenu = ViewBindings.findChildViewById(rootView, R.id.barcode_setting_menu);
    // The field carrierQAMenu maps to the id carrier_q_a_menu, where each capital letter of the
    // name becomes its own word in the id.
    this.carrierQAMenu = ViewBindings.findChildViewById(rootView, R.id.carrier_q_a_menu);
    this.fragmentCarrierNavVipCardSortBtn = ViewBindings.findChildViewById(rootView, R.id.fragment_carrier_nav_vip_card_sort_btn);
    this.fragmentCarrierReloadBtn = ViewBindings.findChildViewById(rootView, R.id.fragment_carrier_reload_btn);
    this.tabs = ViewBindings.findChildViewById(rootView, R.id.tabs);
    // pager is a ViewPager2, which shows no pages until an adapter is set; the binding only hands
    // over the view.
    this.pager = ViewBindings.findChildViewById(rootView, R.id.pager);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCarrierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCarrierBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_carrier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCarrierBinding bind(@NonNull View rootView) {
    return new FragmentCarrierBinding((LinearLayout) rootView);
  }
}
