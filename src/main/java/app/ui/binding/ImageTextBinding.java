/*
 * Wraps the image_text layout: a root ConstraintLayout plus five required children (icon, divider,
 * arrow, title and subtitle). inflate produces the tree and calls bind. bind returns a binding
 * holding all five views, or throws and names the first one it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

public final class ImageTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView iconImage;

  /**
   * A plain View; bind keeps whatever view carries this id without checking its class.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Private, so a binding can only come from bind, which guarantees that every argument is
   * non-null.
   */
  private ImageTextBinding(@NonNull ConstraintLayout root, @NonNull ImageView iconImage,
      @NonNull View dividerView, @NonNull ImageView arrowImage, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.root = root;
    this.iconImage = iconImage;
    this.dividerView = dividerView;
    this.arrowImage = arrowImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ImageTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; attaching happens below when the flag is
    // true, and then the parent must not be null.
    View root = inflater.inflate(ResourceIdsPrimary.image_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTextBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on failure; id then holds the first missing view's id.
    int id;
    missingId: {
      id = ResourceIds.image_text_icon;
      // The cast throws ClassCastException if the view found for this id is not an ImageView; that
      // is a different failure from a missing id.
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds.image_text_divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ResourceIds.image_text_arrow;
      ImageView arrowImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = ResourceIds.image_text_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.image_text_subtitle;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new ImageTextBinding((ConstraintLayout) rootView, iconImage, dividerView, arrowImage,
          titleText, subtitleText);
    }
    // Example: a layout with the icon and divider but no arrow arrives here with id set to
    // image_text_arrow, and the title and subtitle are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
