/*
 * Holds typed references to the five required children of the progress_card layout, under a
 * ConstraintLayout root: a title, a status chip, a linear progress indicator, a card and a
 * subtitle. inflate creates the tree, and bind resolves each id in order, building the binding
 * only after all five are found. If any is absent, bind throws a NullPointerException naming the
 * first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ProgressCardBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView title;

  /**
   * A Chip, not a TextView; if the layout uses another widget class under this id, the lookup
   * fails with ClassCastException.
   */
  @NonNull
  public final Chip status;

  @NonNull
  public final LinearProgressIndicator progress;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final TextView subtitle;

  private ProgressCardBinding2(@NonNull ConstraintLayout rootView, @NonNull TextView title,
      @NonNull Chip status, @NonNull LinearProgressIndicator progress,
      @NonNull MaterialCardView card, @NonNull TextView subtitle) {
    this.rootView = rootView;
    this.title = title;
    this.status = status;
    this.progress = progress;
    this.card = card;
    this.subtitle = subtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressCardBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached; when attachToParent is true, it is added to parent before
    // bind runs, so a bind failure leaves it attached.
    View root = inflater.inflate(ResourceIdsPrimary.progress_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressCardBinding2 bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported by name.
    int id;
    missingId: {
      id = ResourceIds.progress_card_title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds.progress_card_status;
      Chip status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // Checked third: with title and status present but progress and subtitle missing, the
      // message names progress.
      id = ResourceIds.progress_card_progress;
      LinearProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ResourceIds.progress_card_card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = ResourceIds.progress_card_subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ProgressCardBinding2((ConstraintLayout) rootView, title, status, progress, card,
          subtitle);
    }
    // An id unknown to the resources makes getResourceName throw Resources.NotFoundException
    // before the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
