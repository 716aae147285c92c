/*
 * Holds typed references to a layout whose ConstraintLayout root contains three ImageView entries,
 * two VerticalTextView entries and a TextView. inflate builds the tree, optionally attaches it,
 * and hands the root to bind, which resolves the six views by id in order and either constructs
 * the holder or throws with the first missing id. The private constructor makes these static
 * methods the only way to obtain an instance.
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

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

import tw.com.weltedor.invoice.ui.customview.VerticalTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VerticalTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView firstImage;

  /**
   * Typed as VerticalTextView, so bind accepts only that class or a subclass under first_text; the
   * same holds for secondText under second_text.
   */
  @NonNull
  public final VerticalTextView firstText;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final VerticalTextView secondText;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final TextView titleText;

  private VerticalTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView firstImage, @NonNull VerticalTextView firstText,
      @NonNull ImageView secondImage, @NonNull VerticalTextView secondText,
      @NonNull ImageView thirdImage, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.firstText = firstText;
    this.secondImage = secondImage;
    this.secondText = secondText;
    this.thirdImage = thirdImage;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent is passed to the inflater with attach false so layout params can be derived from it;
   * addView runs only when attachToParent is true and then needs a non-null parent.
   */
  @NonNull
  public static VerticalTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.vertical_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerticalTextBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Order of checks sets the reported id: with first_text and title_text both absent, id stops
      // at first_text; a view of the wrong class under an id throws ClassCastException at its
      // assignment.
      id = ResourceIds.first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = ResourceIds.first_text;
      VerticalTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds.second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = ResourceIds.second_text;
      VerticalTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds.third_image;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = ResourceIds.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new VerticalTextBinding((ConstraintLayout) rootView, firstImage, firstText,
          secondImage, secondText, thirdImage, titleText);
    }
    // getResourceName maps the numeric id to its package:type/entry name for the message; an id
    // with no name makes it throw Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
