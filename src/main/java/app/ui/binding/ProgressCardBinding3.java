/*
 * Binds a progress card layout to six child views: title, subtitle and value text views, a
 * ShapeableImageView, a LinearProgressIndicator and a MaterialCardView, all under a
 * ConstraintLayout root. inflate builds the tree from ResourceIdsPrimary.progressCardLayout and
 * calls bind. bind resolves the children one after another and builds the binding only after every
 * lookup succeeds. The first null lookup ends the search and produces an exception naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProgressCardBinding3 implements ViewBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final LinearProgressIndicator progressBar;

  @NonNull
  public final MaterialCardView card;

  private ProgressCardBinding3(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull ShapeableImageView imageView,
      @NonNull TextView valueText, @NonNull LinearProgressIndicator progressBar,
      @NonNull MaterialCardView card) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.imageView = imageView;
    this.valueText = valueText;
    this.progressBar = progressBar;
    this.card = card;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated unattached and added only when attachToParent is true, so a null parent
   * is allowed only with false.
   */
  @NonNull
  public static ProgressCardBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.progressCardLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressCardBinding3 bind(@NonNull View rootView) {
    int id;
    // The lookups run title, subtitle, image, value, progress bar, card. For example, with
    // valueTextId and progressCardId both absent, the block stops at valueTextId and the card is
    // never looked up.
    missingId: {
      // These ids carry a progress prefix, unlike the cardTitleTextId and subtitleTextId used by
      // CardBinding, so this layout needs its own ids for the title and subtitle.
      id = ResourceIds.progressTitleTextId;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.progressSubtitleTextId;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.progressImageViewId;
      ShapeableImageView imageView =
          (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.valueTextId;
      TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds.progressBarId;
      // The cast requires the view with progressBarId to be a LinearProgressIndicator; any other
      // type throws ClassCastException instead of the missing-view error.
      LinearProgressIndicator progressBar =
          (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.progressCardId;
      MaterialCardView card = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      // Only reached when all six references are non-null; the root must be a ConstraintLayout for
      // this cast to succeed.
      return new ProgressCardBinding3((ConstraintLayout) rootView, titleText, subtitleText,
          imageView, valueText, progressBar, card);
    }
    // id still holds the lookup that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
