/*
 * Binds a form layout whose root is a FrameLayout, not a ConstraintLayout, to an action row, two
 * MaterialButtons, an EditText and a status TextView. inflate builds the layout from
 * ResourceIdsPrimary.formLayout and calls bind. bind looks up the five children in order and
 * throws on the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormBinding2 implements ViewBinding {
  /**
   * The root type here is FrameLayout, so getRoot returns a FrameLayout and callers cannot treat
   * it as a ConstraintLayout.
   */
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout actionRow;

  @NonNull
  public final MaterialButton primaryButton;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final MaterialButton secondaryButton;

  private FormBinding2(@NonNull FrameLayout rootView, @NonNull LinearLayout actionRow,
      @NonNull MaterialButton primaryButton, @NonNull EditText inputField,
      @NonNull TextView statusText, @NonNull MaterialButton secondaryButton) {
    this.rootView = rootView;
    this.actionRow = actionRow;
    this.primaryButton = primaryButton;
    this.inputField = inputField;
    this.statusText = statusText;
    this.secondaryButton = secondaryButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * parent must be non-null when attachToParent is true, because the root is attached with
   * parent.addView.
   */
  @NonNull
  public static FormBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.formLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      // actionRow is resolved first; a missing actionRow hides any later missing views from the
      // error message.
      id = ResourceIds.actionRowId;
      LinearLayout actionRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (actionRow == null) {
        break missingId;
      }

      id = ResourceIds.primaryButtonId;
      // primaryButton and secondaryButton are located by separate ids, so swapping the ids in the
      // layout swaps which field each button lands in.
      MaterialButton primaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ResourceIds.inputFieldId;
      // The cast requires the view with inputFieldId to be an EditText or a subclass of it.
      EditText inputField = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = ResourceIds.statusTextId;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.secondaryButtonId;
      MaterialButton secondaryButton =
          (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is given a view whose top element is not a
      // FrameLayout.
      return new FormBinding2((FrameLayout) rootView, actionRow, primaryButton, inputField,
          statusText, secondaryButton);
    }
    // Reached only by a break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
