/*
 * Binds the input_form layout, whose root is a LinearLayout holding an icon, an AppCompatEditText
 * and a MaterialButton. bind checks the three ids in order and throws on the first one absent.
 * inflate inflates the layout and then binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

public final class InputFormBinding implements ViewBinding {
  /**
   * Unlike the ConstraintLayout roots of the other bindings, this root is a LinearLayout, and both
   * bind and getRoot use that type.
   */
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final AppCompatEditText inputField;

  @NonNull
  public final MaterialButton submitButton;

  private InputFormBinding(@NonNull LinearLayout root, @NonNull ImageView iconImage,
      @NonNull AppCompatEditText inputField, @NonNull MaterialButton submitButton) {
    this.root = root;
    this.iconImage = iconImage;
    this.inputField = inputField;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static InputFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; a true flag adds the root afterwards and needs a
    // non-null parent.
    View root = inflater.inflate(ResourceIdsPrimary.input_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputFormBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on failure; id then holds the first missing view's id.
    int id;
    missingId: {
      id = ResourceIds.input_form_icon;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ResourceIds.input_form_field;
      // The field must be an AppCompatEditText or a subclass; any other view with this id makes
      // the cast throw ClassCastException.
      AppCompatEditText inputField = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = ResourceIds.input_form_submit;
      MaterialButton submitButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The root cast fails if the layout's top view is not a LinearLayout.
      return new InputFormBinding((LinearLayout) rootView, iconImage, inputField, submitButton);
    }
    // Example: if the icon and field are found but the button is not, id is input_form_submit and
    // its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
