/*
 * Binds the invoice_form layout, whose root is a MotionLayout. It covers a container, an image, a
 * label, two InvosTextInputLayout inputs, a submit button and an embedded summary card that gets
 * its own ListItemBinding. inflate builds the tree, and bind finds each child in order, returning
 * a binding only when every lookup succeeds; otherwise it throws with the missing id's name. The
 * root appears twice: as the private rootView behind getRoot and as the public motionLayout field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

import com.google.android.material.button.MaterialButton;

import tw.com.weltedor.invoice.ui.customview.InvosTextInputLayout;

public final class InvoiceFormBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final TextView label;

  @NonNull
  public final InvosTextInputLayout amountInput;

  /**
   * Holds the same object as rootView, reachable directly as a MotionLayout.
   */
  @NonNull
  public final MotionLayout motionLayout;

  /**
   * A nested binding rather than a view; its own fields give typed access to the children of the
   * included summary card.
   */
  @NonNull
  public final ListItemBinding summaryCard;

  @NonNull
  public final InvosTextInputLayout secondInput;

  @NonNull
  public final MaterialButton submitButton;

  private InvoiceFormBinding(@NonNull MotionLayout rootView, @NonNull ConstraintLayout container,
      @NonNull AppCompatImageView image, @NonNull TextView label,
      @NonNull InvosTextInputLayout amountInput, @NonNull MotionLayout motionLayout,
      @NonNull ListItemBinding summaryCard, @NonNull InvosTextInputLayout secondInput,
      @NonNull MaterialButton submitButton) {
    this.rootView = rootView;
    this.container = container;
    this.image = image;
    this.label = label;
    this.amountInput = amountInput;
    this.motionLayout = motionLayout;
    this.summaryCard = summaryCard;
    this.secondInput = secondInput;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InvoiceFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation, with parent used for layout params; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(ResourceIdsPrimary.invoice_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InvoiceFormBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported by name.
    int id;
    missingId: {
      id = ResourceIds.invoice_form_container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.invoice_form_image;
      AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ResourceIds.invoice_form_label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ResourceIds.invoice_form_amount_input;
      InvosTextInputLayout amountInput = ViewBindings.findChildViewById(rootView, id);
      if (amountInput == null) {
        break missingId;
      }

      // Taken from the root itself by a cast, with no lookup and no id, so it cannot trigger the
      // missing-view path; a root of another type throws ClassCastException here.
      MotionLayout motionLayout = (MotionLayout) rootView;

      id = ResourceIds.invoice_form_summary_card;
      // Looked up as plain View because only its presence is checked here; ListItemBinding.bind
      // resolves its typed children on the next step.
      View summaryCard = ViewBindings.findChildViewById(rootView, id);
      if (summaryCard == null) {
        break missingId;
      }
      // Runs before secondInput and submitButton are looked up, so anything ListItemBinding.bind
      // throws surfaces ahead of a missing-view error for those two.
      ListItemBinding binding_summaryCard = ListItemBinding.bind(summaryCard);

      id = ResourceIds.invoice_form_second_input;
      InvosTextInputLayout secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = ResourceIds.invoice_form_submit_button;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // Same cast as the one used for motionLayout, so rootView and motionLayout end up as one
      // object.
      return new InvoiceFormBinding((MotionLayout) rootView, container, image, label, amountInput,
          motionLayout, binding_summaryCard, secondInput, submitButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
