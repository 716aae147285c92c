/*
 * Binds the header_guideline layout and gives typed access to thirteen required descendants of its
 * root ConstraintLayout: image and text views, two Guidelines, and two nested ConstraintLayout
 * panels. inflate builds the tree and defers to bind. bind looks up each child by id in
 * declaration order and constructs the binding only when none is missing. When one is missing it
 * throws with the first absent id's resource name.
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
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

public final class HeaderGuidelineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView headerImage;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView avatarImage;

  /**
   * Guideline is a ConstraintLayout helper view; it is found by id like the others and must be
   * present for bind to succeed.
   */
  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final ConstraintLayout leftPanel;

  @NonNull
  public final ConstraintLayout rightPanel;

  /**
   * Arguments arrive in field order; bind is the only caller, and it passes views already checked
   * for null.
   */
  private HeaderGuidelineBinding(@NonNull ConstraintLayout root, @NonNull ImageView headerImage,
      @NonNull TextView headerText, @NonNull ImageView avatarImage, @NonNull Guideline startGuideline,
      @NonNull Guideline endGuideline, @NonNull ImageView badgeImage,
      @NonNull ImageView thumbnailImage, @NonNull TextView captionText,
      @NonNull TextView descriptionText, @NonNull ImageView iconLeft, @NonNull ImageView iconRight,
      @NonNull ConstraintLayout leftPanel, @NonNull ConstraintLayout rightPanel) {
    this.root = root;
    this.headerImage = headerImage;
    this.headerText = headerText;
    this.avatarImage = avatarImage;
    this.startGuideline = startGuideline;
    this.endGuideline = endGuideline;
    this.badgeImage = badgeImage;
    this.thumbnailImage = thumbnailImage;
    this.captionText = captionText;
    this.descriptionText = descriptionText;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static HeaderGuidelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters for the new root. Passing false keeps
    // inflation from attaching it, so attaching stays under the flag below.
    View root = inflater.inflate(ResourceIdsPrimary.header_guideline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderGuidelineBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on failure; id then holds the first missing view's id.
    int id;
    missingId: {
      id = ResourceIds.header_guideline_image;
      // headerImage is first in the chain, so a root with none of these ids leaves the block with
      // id still equal to header_guideline_image.
      ImageView headerImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (headerImage == null) {
        break missingId;
      }

      id = ResourceIds.header_guideline_text;
      TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = ResourceIds.header_guideline_avatar;
      ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ResourceIds.header_guideline_start;
      // A view with this id that is not a Guideline makes the cast throw ClassCastException, which
      // escapes bind without the missing-view message.
      Guideline startGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = ResourceIds.header_guideline_end;
      Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = ResourceIds.header_guideline_badge;
      ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = ResourceIds.header_guideline_thumbnail;
      ImageView thumbnailImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImage == null) {
        break missingId;
      }

      id = ResourceIds.header_guideline_caption;
      TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ResourceIds.header_guideline_description;
      TextView descriptionText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = ResourceIds.header_guideline_icon_left;
      ImageView iconLeft = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = ResourceIds.header_guideline_icon_right;
      ImageView iconRight = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = ResourceIds.header_guideline_left_panel;
      // The search covers all descendants, not only direct children, so it also reaches views
      // nested inside other layouts under the root.
      ConstraintLayout leftPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }

      id = ResourceIds.header_guideline_right_panel;
      ConstraintLayout rightPanel = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }

      // All thirteen views exist at this point. rootView is cast to ConstraintLayout, the type
      // that getRoot returns.
      return new HeaderGuidelineBinding((ConstraintLayout) rootView, headerImage, headerText,
          avatarImage, startGuideline, endGuideline, badgeImage, thumbnailImage, captionText,
          descriptionText, iconLeft, iconRight, leftPanel, rightPanel);
    }
    // Example: with the first ten views found and iconRight absent, id equals
    // header_guideline_icon_right. The right panel is never looked up, and the message names
    // icon_right's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
