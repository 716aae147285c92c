/*
 * Binds the invoice_detail layout, a ConstraintLayout root with 27 required children: seven icons,
 * six labels, a divider, a card, an action button and its label, a chip, three progress bars each
 * with a label, and three badges. inflate creates the tree, and bind finds every child by id in
 * declaration order. bind builds the binding only when all are present. Every field is final and
 * non-null after construction, so code using the binding needs no null checks. In exchange, the
 * layout must keep every id, or bind throws and no binding exists at all.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;

public final class InvoiceDetailBinding implements ViewBinding {
  /**
   * Private; getRoot returns it as a ConstraintLayout, and it is the view that every lookup in
   * bind searches beneath.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final ImageView iconFour;

  @NonNull
  public final ImageView iconFive;

  @NonNull
  public final TextView labelThree;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final ImageView iconSix;

  @NonNull
  public final TextView labelFive;

  /**
   * Typed as plain View, so the lookup accepts whatever widget class carries this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconSeven;

  @NonNull
  public final TextView labelSix;

  @NonNull
  public final MaterialCardView card;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView actionLabel;

  @NonNull
  public final Chip chip;

  /**
   * Each of the three progress bars is followed by a matching TextView field; they are separate
   * named fields, not an array, so code pairs them by name.
   */
  @NonNull
  public final ProgressBar progressOne;

  @NonNull
  public final TextView progressLabelOne;

  @NonNull
  public final ProgressBar progressTwo;

  @NonNull
  public final TextView progressLabelTwo;

  @NonNull
  public final ProgressBar progressThree;

  @NonNull
  public final TextView progressLabelThree;

  /**
   * The three badges are looked up last, so a layout lacking only these still inflates fully, and
   * possibly attaches to parent, before bind throws.
   */
  @NonNull
  public final ImageView badgeOne;

  @NonNull
  public final ImageView badgeTwo;

  @NonNull
  public final ImageView badgeThree;

  /**
   * Private, so instances come only from bind, which has already checked every argument. The
   * arguments must stay in this order to match the call in bind: many share a type, and a swapped
   * pair would still compile.
   */
  private InvoiceDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconOne,
      @NonNull ImageView iconTwo, @NonNull ImageView iconThree, @NonNull TextView labelOne,
      @NonNull TextView labelTwo, @NonNull ImageView iconFour, @NonNull ImageView iconFive,
      @NonNull TextView labelThree, @NonNull TextView labelFour, @NonNull ImageView iconSix,
      @NonNull TextView labelFive, @NonNull View divider, @NonNull ImageView iconSeven,
      @NonNull TextView labelSix, @NonNull MaterialCardView card,
      @NonNull MaterialButton actionButton, @NonNull TextView actionLabel, @NonNull Chip chip,
      @NonNull ProgressBar progressOne, @NonNull TextView progressLabelOne,
      @NonNull ProgressBar progressTwo, @NonNull TextView progressLabelTwo,
      @NonNull ProgressBar progressThree, @NonNull TextView progressLabelThree,
      @NonNull ImageView badgeOne, @NonNull ImageView badgeTwo, @NonNull ImageView badgeThree) {
    this.rootView = rootView;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.iconFour = iconFour;
    this.iconFive = iconFive;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.iconSix = iconSix;
    this.labelFive = labelFive;
    this.divider = divider;
    this.iconSeven = iconSeven;
    this.labelSix = labelSix;
    this.card = card;
    this.actionButton = actionButton;
    this.actionLabel = actionLabel;
    this.chip = chip;
    this.progressOne = progressOne;
    this.progressLabelOne = progressLabelOne;
    this.progressTwo = progressTwo;
    this.progressLabelTwo = progressLabelTwo;
    this.progressThree = progressThree;
    this.progressLabelThree = progressLabelThree;
    this.badgeOne = badgeOne;
    this.badgeTwo = badgeTwo;
    this.badgeThree = badgeThree;
  }

  /**
   * Returns the same root that bind received, narrowed to ConstraintLayout by bind's cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false keeps the root detached while still giving it the
    // parent's layout params; the addView below attaches it, and that requires a non-null parent.
    View root = inflater.inflate(ResourceIdsPrimary.invoice_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceDetailBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported by name.
    int id;
    // Every break leaves id set to the lookup that failed; control never falls off the end of the
    // block normally, because its last statement returns.
    missingId: {
      id = ResourceIds.invoice_detail_icon_one;
      // findChildViewById is generic, so a view that has this id but another class throws
      // ClassCastException at the assignment instead of reaching the missing-view exception.
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_icon_two;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_icon_three;
      ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_label_one;
      TextView labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_label_two;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_icon_four;
      ImageView iconFour = ViewBindings.findChildViewById(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_icon_five;
      ImageView iconFive = ViewBindings.findChildViewById(rootView, id);
      if (iconFive == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_label_three;
      TextView labelThree = ViewBindings.findChildViewById(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_label_four;
      TextView labelFour = ViewBindings.findChildViewById(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_icon_six;
      ImageView iconSix = ViewBindings.findChildViewById(rootView, id);
      if (iconSix == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_label_five;
      TextView labelFive = ViewBindings.findChildViewById(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_icon_seven;
      ImageView iconSeven = ViewBindings.findChildViewById(rootView, id);
      if (iconSeven == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_label_six;
      TextView labelSix = ViewBindings.findChildViewById(rootView, id);
      if (labelSix == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_card;
      MaterialCardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_action_button;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_action_label;
      TextView actionLabel = ViewBindings.findChildViewById(rootView, id);
      if (actionLabel == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_chip;
      Chip chip = ViewBindings.findChildViewById(rootView, id);
      if (chip == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_progress_one;
      ProgressBar progressOne = ViewBindings.findChildViewById(rootView, id);
      if (progressOne == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_progress_label_one;
      TextView progressLabelOne = ViewBindings.findChildViewById(rootView, id);
      if (progressLabelOne == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_progress_two;
      ProgressBar progressTwo = ViewBindings.findChildViewById(rootView, id);
      if (progressTwo == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_progress_label_two;
      TextView progressLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (progressLabelTwo == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_progress_three;
      ProgressBar progressThree = ViewBindings.findChildViewById(rootView, id);
      if (progressThree == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_progress_label_three;
      TextView progressLabelThree = ViewBindings.findChildViewById(rootView, id);
      if (progressLabelThree == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_badge_one;
      ImageView badgeOne = ViewBindings.findChildViewById(rootView, id);
      if (badgeOne == null) {
        break missingId;
      }

      id = ResourceIds.invoice_detail_badge_two;
      ImageView badgeTwo = ViewBindings.findChildViewById(rootView, id);
      if (badgeTwo == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all 27 children were found.
      id = ResourceIds.invoice_detail_badge_three;
      ImageView badgeThree = ViewBindings.findChildViewById(rootView, id);
      if (badgeThree == null) {
        break missingId;
      }

      // Argument order mirrors the constructor; with 27 children plus the root, two misordered
      // views of one type, such as two labels, would bind silently to the wrong widgets.
      return new InvoiceDetailBinding((ConstraintLayout) rootView, iconOne, iconTwo, iconThree,
          labelOne, labelTwo, iconFour, iconFive, labelThree, labelFour, iconSix, labelFive, divider,
          iconSeven, labelSix, card, actionButton, actionLabel, chip, progressOne, progressLabelOne,
          progressTwo, progressLabelTwo, progressThree, progressLabelThree, badgeOne, badgeTwo,
          badgeThree);
    }
    // getResourceName turns the numeric id into the package:id/entry form used in the message; for
    // an id the resources do not know, it throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // bind is also reached through inflate, so inflate can throw this after the root has already
    // been added to parent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
