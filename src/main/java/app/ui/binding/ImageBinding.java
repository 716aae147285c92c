/*
 * Binds a layout from ResourceIdsPrimary.imageLayout that holds one ShapeableImageView under a
 * ConstraintLayout root. inflate creates the root and calls bind, which looks up that single child
 * and throws if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView imageView;

  private ImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached; the root is added to parent only when attachToParent is true, which
    // then requires a non-null parent.
    View root = inflater.inflate(ResourceIdsPrimary.imageLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageBinding bind(@NonNull View rootView) {
    // With a single required child, the check is a plain if instead of the labeled block used for
    // several lookups.
    int id = ResourceIds.imageViewId;
    ShapeableImageView imageView =
        (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
    if (imageView == null) {
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries the resource name of imageViewId, resolved from the root's
        // resources.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ImageBinding((ConstraintLayout) rootView, imageView);
  }
}
