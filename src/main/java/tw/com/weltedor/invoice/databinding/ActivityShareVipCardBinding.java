/*
 * Binds the activity_share_vip_card layout, giving typed fields for a header text and image, two
 * panel layouts, the card image and a QR code image, caption and description texts, two icons and
 * an avatar image. Every entry point reaches bind, which casts the root to LinearLayout and builds
 * the binding; the constructor then resolves all eleven ids once, in field order.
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

/** View binding of layout/activity_share_vip_card.xml (the views ActivityShareVipCard looks up). */
public final class ActivityShareVipCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final android.widget.TextView headerText;

  @NonNull
  public final android.widget.ImageView headerImage;

  @NonNull
  public final android.widget.LinearLayout leftPanel;

  @NonNull
  public final android.widget.ImageView shareVipCardImage;

  @NonNull
  public final android.widget.LinearLayout rightPanel;

  /**
   * Its id is share_vip_card_image_q_r_code, with each capital letter of the field name split into
   * its own word.
   */
  @NonNull
  public final android.widget.ImageView shareVipCardImageQRCode;

  @NonNull
  public final android.widget.TextView captionText;

  @NonNull
  public final android.widget.TextView descriptionText;

  @NonNull
  public final android.widget.ImageView iconLeft;

  @NonNull
  public final android.widget.ImageView avatarImage;

  @NonNull
  public final android.widget.ImageView iconRight;

  /**
   * Panels and the views inside them are found independently; a lookup searches all descendants of
   * the root's children, so a view nested in leftPanel or rightPanel is still found by its own id.
   */
  private ActivityShareVipCardBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.headerText = ViewBindings.findChildViewById(rootView, R.id.header_text);
    this.headerImage = ViewBindings.findChildViewById(rootView, R.id.header_image);
    this.leftPanel = ViewBindings.findChildViewById(rootView, R.id.left_panel);
    this.shareVipCardImage = ViewBindings.findChildViewById(rootView, R.id.share_vip_card_image);
    this.rightPanel = ViewBindings.findChildViewById(rootView, R.id.right_panel);
    this.shareVipCardImageQRCode = ViewBindings.findChildViewById(rootView, R.id.share_vip_card_image_q_r_code);
    this.captionText = ViewBindings.findChildViewById(rootView, R.id.caption_text);
    this.descriptionText = ViewBindings.findChildViewById(rootView, R.id.description_text);
    this.iconLeft = ViewBindings.findChildViewById(rootView, R.id.icon_left);
    this.avatarImage = ViewBindings.findChildViewById(rootView, R.id.avatar_image);
    this.iconRight = ViewBindings.findChildViewById(rootView, R.id.icon_right);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShareVipCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShareVipCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created unattached so inflate returns it rather than parent; attaching
    // afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_share_vip_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShareVipCardBinding bind(@NonNull View rootView) {
    // A root that is not a LinearLayout makes this cast throw.
    return new ActivityShareVipCardBinding((LinearLayout) rootView);
  }
}
