/*
 * Binds fragment_vip_card_detail, eighteen views under a LinearLayout root: a ComposeView, five
 * LinearLayouts, five TextViews, three ImageViews, three EditTexts and a submit button. bind casts
 * the root, and the private constructor looks up each field once by id. The inflate overloads only
 * create and optionally attach the root before bind.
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

/** View binding of layout/fragment_vip_card_detail.xml (the views FragmentVipCardDetail looks up). */
public final class FragmentVipCardDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final androidx.compose.ui.platform.ComposeView composeView;

  @NonNull
  public final android.widget.LinearLayout vipCardDetailPage1;

  @NonNull
  public final android.widget.LinearLayout vipCardDetailBarcodeLayout;

  /**
   * The numbered text views are declared and looked up in the order textView5, textView1,
   * textView2, textView4, textView3. Each is bound to the id with the same digit, such as
   * text_view5.
   */
  @NonNull
  public final android.widget.TextView textView5;

  @NonNull
  public final android.widget.ImageView vipCardDetailBarcodeImage;

  @NonNull
  public final android.widget.TextView textView1;

  @NonNull
  public final android.widget.LinearLayout vipCardDetailQRCodeLayout;

  @NonNull
  public final android.widget.TextView textView2;

  @NonNull
  public final android.widget.ImageView vipCardDetailQRCodeImage;

  @NonNull
  public final android.widget.LinearLayout footerLayout;

  @NonNull
  public final android.widget.TextView textView4;

  @NonNull
  public final android.widget.ImageView vipCardDetailCarrierBarcode;

  @NonNull
  public final android.widget.TextView textView3;

  @NonNull
  public final android.widget.LinearLayout vipCardDetailPage2;

  @NonNull
  public final android.widget.EditText vipCardDetailMemberNameEdt;

  @NonNull
  public final android.widget.EditText vipCardDetailMemberPhoneEdt;

  @NonNull
  public final android.widget.EditText vipCardDetailMemberDescEdt;

  @NonNull
  public final com.google.android.material.button.MaterialButton submitButton;

  /**
   * Fields are assigned in declaration order, and no lookup depends on an earlier one, so the
   * order does not affect the result.
   */
  private FragmentVipCardDetailBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.composeView = ViewBindings.findChildViewById(rootView, R.id.compose_view);
    this.vipCardDetailPage1 = ViewBindings.findChildViewById(rootView, R.id.vip_card_detail_page1);
    this.vipCardDetailBarcodeLayout = ViewBindings.findChildViewById(rootView, R.id.vip_card_detail_barcode_layout);
    this.textView5 = ViewBindings.findChildViewById(rootView, R.id.text_view5);
    this.vipCardDetailBarcodeImage = ViewBindings.findChildViewById(rootView, R.id.vip_card_detail_barcode_image);
    this.textView1 = ViewBindings.findChildViewById(rootView, R.id.text_view1);
    // The id spells QR as q_r, so vipCardDetailQRCodeLayout uses vip_card_detail_q_r_code_layout,
    // and the QR image two lines below follows the same pattern.
    this.vipCardDetailQRCodeLayout = ViewBindings.findChildViewById(rootView, R.id.vip_card_detail_q_r_code_layout);
    this.textView2 = ViewBindings.findChildViewById(rootView, R.id.text_view2);
    this.vipCardDetailQRCodeImage = ViewBindings.findChildViewById(rootView, R.id.vip_card_detail_q_r_code_image);
    this.footerLayout = ViewBindings.findChildViewById(rootView, R.id.footer_layout);
    this.textView4 = ViewBindings.findChildViewById(rootView, R.id.text_view4);
    this.vipCardDetailCarrierBarcode = ViewBindings.findChildViewById(rootView, R.id.vip_card_detail_carrier_barcode);
    this.textView3 = ViewBindings.findChildViewById(rootView, R.id.text_view3);
    this.vipCardDetailPage2 = ViewBindings.findChildViewById(rootView, R.id.vip_card_detail_page2);
    // The three EditTexts hold their own text, which is read through these fields, for example
    // vipCardDetailMemberNameEdt.getText().
    this.vipCardDetailMemberNameEdt = ViewBindings.findChildViewById(rootView, R.id.vip_card_detail_member_name_edt);
    this.vipCardDetailMemberPhoneEdt = ViewBindings.findChildViewById(rootView, R.id.vip_card_detail_member_phone_edt);
    this.vipCardDetailMemberDescEdt = ViewBindings.findChildViewById(rootView, R.id.vip_card_detail_member_desc_edt);
    this.submitButton = ViewBindings.findChildViewById(rootView, R.id.submit_button);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipCardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipCardDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_vip_card_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipCardDetailBinding bind(@NonNull View rootView) {
    return new FragmentVipCardDetailBinding((LinearLayout) rootView);
  }
}
