/*
 * Binds the activity_vip_card_detail layout: a header LinearLayout, a toolbar, a card image, back
 * and menu buttons, a TabLayout and a ViewPager2 under a LinearLayout root. All entry points go
 * through bind, whose cast root feeds the constructor, which resolves the seven ids once.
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

/** View binding of layout/activity_vip_card_detail.xml (the views ActivityVipCardDetail looks up). */
public final class ActivityVipCardDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final android.widget.LinearLayout header;

  @NonNull
  public final com.google.android.material.appbar.MaterialToolbar toolbar;

  @NonNull
  public final android.widget.ImageView vipCardDetailImage;

  @NonNull
  public final com.google.android.material.button.MaterialButton backButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton menuButton;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 pager;

  /**
   * Lookups search every level below the root's direct children, so views nested in header or
   * toolbar are still found by id.
   */
  private ActivityVipCardDetailBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.header = ViewBindings.findChildViewById(rootView, R.id.header);
    this.toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
    this.vipCardDetailImage = ViewBindings.findChildViewById(rootView, R.id.vip_card_detail_image);
    this.backButton = ViewBindings.findChildViewById(rootView, R.id.back_button);
    this.menuButton = ViewBindings.findChildViewById(rootView, R.id.menu_button);
    // The binding only holds tabLayout and pager; connecting tabs to pages is not done here.
    this.tabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_layout);
    this.pager = ViewBindings.findChildViewById(rootView, R.id.pager);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipCardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipCardDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the new root because it is told not to attach; addView then runs only for a
    // true attachToParent, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_vip_card_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipCardDetailBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a LinearLayout.
    return new ActivityVipCardDetailBinding((LinearLayout) rootView);
  }
}
