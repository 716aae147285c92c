/*
 * Binds the name_status layout, exposing three TextViews and two ImageViews under a root
 * ConstraintLayout. inflate builds the tree and calls bind. bind looks up the five ids in order,
 * stops at the first missing one and throws, and otherwise builds the instance with every field
 * set.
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

public final class NameStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final ImageView rightIcon;

  /**
   * The TextView and ImageView parameters alternate, and bind must pass them in this order;
   * swapping two of the same type compiles but binds the wrong views.
   */
  private NameStatusBinding(@NonNull ConstraintLayout root, @NonNull TextView nameText,
      @NonNull TextView detailText, @NonNull ImageView leftIcon, @NonNull TextView statusText,
      @NonNull ImageView rightIcon) {
    this.root = root;
    this.nameText = nameText;
    this.detailText = detailText;
    this.leftIcon = leftIcon;
    this.statusText = statusText;
    this.rightIcon = rightIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static NameStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and lets the flag decide whether to add the root; a true flag
    // needs a non-null parent.
    View root = inflater.inflate(ResourceIdsPrimary.name_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NameStatusBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on failure; id then holds the first missing view's id.
    int id;
    missingId: {
      id = ResourceIds.name_status_name;
      // Every lookup searches below rootView. A view found with the wrong class throws
      // ClassCastException at its cast instead of reaching the missing-id path.
      TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds.name_status_detail;
      TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ResourceIds.name_status_left_icon;
      ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = ResourceIds.name_status_status;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.name_status_right_icon;
      ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      // rootView must itself be a ConstraintLayout, or this cast throws ClassCastException.
      return new NameStatusBinding((ConstraintLayout) rootView, nameText, detailText, leftIcon,
          statusText, rightIcon);
    }
    // getResourceName turns the stored id into its full resource name. Example: with nameText and
    // detailText present but leftIcon absent, that name is the one for name_status_left_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
