/*
 * Binds the title_value layout, exposing title, subtitle and value TextViews plus leading and
 * trailing ImageViews under a root ConstraintLayout. inflate creates the tree and passes it to
 * bind. bind resolves the five ids in order and throws, naming the first missing one. Otherwise it
 * builds the instance through the private constructor with every field non-null.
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

public final class TitleValueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ImageView leadingIcon;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final ImageView trailingIcon;

  /**
   * Several parameters share a type, so the order used in bind is what maps each view to its
   * field; only bind calls this constructor.
   */
  private TitleValueBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull ImageView leadingIcon, @NonNull TextView valueText,
      @NonNull ImageView trailingIcon) {
    this.root = root;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.leadingIcon = leadingIcon;
    this.valueText = valueText;
    this.trailingIcon = trailingIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TitleValueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation; when the flag is true the root
    // is added below, and the parent must then be non-null.
    View root = inflater.inflate(ResourceIdsPrimary.title_value, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleValueBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on failure; id then holds the first missing view's id.
    int id;
    missingId: {
      id = ResourceIds.title_value_title;
      // findChildViewById searches the descendants of rootView; a view with this id that is not a
      // TextView fails the cast with ClassCastException.
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.title_value_subtitle;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.title_value_leading_icon;
      ImageView leadingIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = ResourceIds.title_value_value;
      TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds.title_value_trailing_icon;
      ImageView trailingIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      // All five views are present; a root that is not a ConstraintLayout fails this cast.
      return new TitleValueBinding((ConstraintLayout) rootView, titleText, subtitleText,
          leadingIcon, valueText, trailingIcon);
    }
    // Example: if the three text views and the leading icon are found but the trailing icon is
    // not, id is title_value_trailing_icon and its resource name completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
