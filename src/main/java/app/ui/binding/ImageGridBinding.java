/*
 * Gives typed access to the six required children of the image_grid layout under a
 * ConstraintLayout root: a divider, a FrameLayout and four ImageViews. inflate produces the tree
 * and passes it to bind. bind searches for each id in a fixed order and builds the binding only
 * after every lookup succeeds. A failed lookup leaves its id in the local variable, and the code
 * after the labeled block turns that id into a resource name for the exception message.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

public final class ImageGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared only as View, so any widget class carrying this id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final ImageView overlay;

  @NonNull
  public final ImageView extraIcon;

  private ImageGridBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView leftIcon, @NonNull FrameLayout frame, @NonNull ImageView rightIcon,
      @NonNull ImageView overlay, @NonNull ImageView extraIcon) {
    this.rootView = rootView;
    this.divider = divider;
    this.leftIcon = leftIcon;
    this.frame = frame;
    this.rightIcon = rightIcon;
    this.overlay = overlay;
    this.extraIcon = extraIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the root stays detached until the addView below;
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(ResourceIdsPrimary.image_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageGridBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported by name.
    int id;
    // If several ids are absent, only the one checked first in this order is reported; with both
    // overlay and extraIcon missing, for example, the message names overlay.
    missingId: {
      id = ResourceIds.image_grid_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.image_grid_left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ResourceIds.image_grid_frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ResourceIds.image_grid_right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = ResourceIds.image_grid_overlay;
      ImageView overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = ResourceIds.image_grid_extra_icon;
      ImageView extraIcon = ViewBindings.findChildViewById(rootView, id);
      if (extraIcon == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout.
      return new ImageGridBinding((ConstraintLayout) rootView, divider, leftIcon, frame, rightIcon,
          overlay, extraIcon);
    }
    // getResourceName gives the package:id/entry form; an id unknown to the resources makes it
    // throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
