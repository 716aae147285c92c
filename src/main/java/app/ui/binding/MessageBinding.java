/*
 * Binds the message layout: a root ConstraintLayout with an AppCompatImageView icon, a nested
 * content ConstraintLayout, a plain divider View and the message TextView. inflate creates the
 * tree and hands it to bind. bind looks up the four ids in order and either builds the binding or
 * throws, naming the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

public final class MessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Typed as AppCompatImageView rather than ImageView, so the view with this id must be that class
   * or a subclass.
   */
  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Stored as plain View; bind checks only that a view with this id exists.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView messageText;

  private MessageBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView iconImage,
      @NonNull ConstraintLayout contentLayout, @NonNull View dividerView,
      @NonNull TextView messageText) {
    this.root = root;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout parameters to the new root without adopting it; when the flag is
    // true it is added below, and the parent must then be non-null.
    View root = inflater.inflate(ResourceIdsPrimary.message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MessageBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on failure; id then holds the first missing view's id.
    int id;
    missingId: {
      id = ResourceIds.message_icon;
      // A plain ImageView with this id fails the cast with ClassCastException, not the
      // missing-view exception.
      AppCompatImageView iconImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds.message_content_layout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.message_divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ResourceIds.message_text;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // All four views exist here; the root cast requires rootView to be a ConstraintLayout.
      return new MessageBinding((ConstraintLayout) rootView, iconImage, contentLayout, dividerView,
          messageText);
    }
    // Example: if the icon, content layout and divider are found but the text is not, id is
    // message_text and the exception message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
