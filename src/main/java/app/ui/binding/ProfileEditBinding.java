/*
 * Holds typed references to a profile edit layout's ConstraintLayout root and nineteen views
 * inside it, including a ComposeView, three ShapeableImageView images, three EditText inputs, two
 * LinearLayout groups and three nested ConstraintLayout sections. inflate builds the view tree,
 * optionally attaches it to parent and passes the root to bind. bind resolves each view by id in a
 * fixed order, stopping at the first absent one to throw with its resource name, and otherwise
 * fills the private constructor. All fields are final, and only the two static methods create
 * instances.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileEditBinding implements ViewBinding {
  /**
   * Private, exposed by getRoot, and typed ConstraintLayout because bind casts the root to that
   * class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The binding only holds this reference and sets no content on it.
   */
  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final TextView footerTitle;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ShapeableImageView headerBackground;

  @NonNull
  public final TextView kidsDesc;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView kidsStep;

  @NonNull
  public final MaterialButton submitButton;

  @NonNull
  public final EditText contactInput;

  @NonNull
  public final EditText kidNameInput;

  @NonNull
  public final EditText parentsNameInput;

  @NonNull
  public final LinearLayout kidSelection;

  @NonNull
  public final LinearLayout parentSelection;

  @NonNull
  public final ShapeableImageView kidsAvatar;

  @NonNull
  public final ConstraintLayout kidsContainer;

  @NonNull
  public final TextView parentsDesc;

  @NonNull
  public final TextView parentsStep;

  /**
   * Twenty parameters, many sharing a type (six TextView, three EditText, three
   * ShapeableImageView), so the call in bind must keep this exact order; a swap between same-typed
   * ones compiles but wires the wrong view to a field.
   */
  private ProfileEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView, @NonNull ShapeableImageView avatarImage,
      @NonNull ConstraintLayout footerLayout, @NonNull TextView footerTitle,
      @NonNull TextView headerTitle, @NonNull ShapeableImageView headerBackground,
      @NonNull TextView kidsDesc, @NonNull ConstraintLayout headerLayout,
      @NonNull TextView kidsStep, @NonNull MaterialButton submitButton,
      @NonNull EditText contactInput, @NonNull EditText kidNameInput,
      @NonNull EditText parentsNameInput, @NonNull LinearLayout kidSelection,
      @NonNull LinearLayout parentSelection, @NonNull ShapeableImageView kidsAvatar,
      @NonNull ConstraintLayout kidsContainer, @NonNull TextView parentsDesc,
      @NonNull TextView parentsStep) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.avatarImage = avatarImage;
    this.footerLayout = footerLayout;
    this.footerTitle = footerTitle;
    this.headerTitle = headerTitle;
    this.headerBackground = headerBackground;
    this.kidsDesc = kidsDesc;
    this.headerLayout = headerLayout;
    this.kidsStep = kidsStep;
    this.submitButton = submitButton;
    this.contactInput = contactInput;
    this.kidNameInput = kidNameInput;
    this.parentsNameInput = parentsNameInput;
    this.kidSelection = kidSelection;
    this.parentSelection = parentSelection;
    this.kidsAvatar = kidsAvatar;
    this.kidsContainer = kidsContainer;
    this.parentsDesc = parentsDesc;
    this.parentsStep = parentsStep;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent lends layout params to the inflater with attach false, and the actual add is the
   * addView below; attachToParent true with a null parent throws NullPointerException there.
   */
  @NonNull
  public static ProfileEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.profile_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null from findChildViewById means the id is absent and causes the break; a present view of
   * the wrong class throws ClassCastException at its typed assignment instead, and a
   * non-ConstraintLayout root fails the cast at construction.
   */
  @NonNull
  public static ProfileEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The lookup order is the order of the checks below, so with composeView present and both
      // kidsStep and parentsStep absent, id stops at kidsStep and the error names it.
      id = ResourceIds.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = ResourceIds.avatarImage;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ResourceIds.footerLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ResourceIds.footerTitle;
      TextView footerTitle = ViewBindings.findChildViewById(rootView, id);
      if (footerTitle == null) {
        break missingId;
      }

      id = ResourceIds.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = ResourceIds.headerBackground;
      ShapeableImageView headerBackground = ViewBindings.findChildViewById(rootView, id);
      if (headerBackground == null) {
        break missingId;
      }

      id = ResourceIds.kidsDesc;
      TextView kidsDesc = ViewBindings.findChildViewById(rootView, id);
      if (kidsDesc == null) {
        break missingId;
      }

      id = ResourceIds.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = ResourceIds.kidsStep;
      TextView kidsStep = ViewBindings.findChildViewById(rootView, id);
      if (kidsStep == null) {
        break missingId;
      }

      id = ResourceIds.submitButton;
      MaterialButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The three EditText lookups accept any EditText subclass under these ids, since the typed
      // assignment only checks for EditText.
      id = ResourceIds.contactInput;
      EditText contactInput = ViewBindings.findChildViewById(rootView, id);
      if (contactInput == null) {
        break missingId;
      }

      id = ResourceIds.kidNameInput;
      EditText kidNameInput = ViewBindings.findChildViewById(rootView, id);
      if (kidNameInput == null) {
        break missingId;
      }

      id = ResourceIds.parentsNameInput;
      EditText parentsNameInput = ViewBindings.findChildViewById(rootView, id);
      if (parentsNameInput == null) {
        break missingId;
      }

      // kidSelection and parentSelection are bound as LinearLayout containers only; no views
      // inside them are looked up here.
      id = ResourceIds.kidSelection;
      LinearLayout kidSelection = ViewBindings.findChildViewById(rootView, id);
      if (kidSelection == null) {
        break missingId;
      }

      id = ResourceIds.parentSelection;
      LinearLayout parentSelection = ViewBindings.findChildViewById(rootView, id);
      if (parentSelection == null) {
        break missingId;
      }

      id = ResourceIds.kidsAvatar;
      ShapeableImageView kidsAvatar = ViewBindings.findChildViewById(rootView, id);
      if (kidsAvatar == null) {
        break missingId;
      }

      id = ResourceIds.kidsContainer;
      ConstraintLayout kidsContainer = ViewBindings.findChildViewById(rootView, id);
      if (kidsContainer == null) {
        break missingId;
      }

      id = ResourceIds.parentsDesc;
      TextView parentsDesc = ViewBindings.findChildViewById(rootView, id);
      if (parentsDesc == null) {
        break missingId;
      }

      id = ResourceIds.parentsStep;
      TextView parentsStep = ViewBindings.findChildViewById(rootView, id);
      if (parentsStep == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups returned views, so no public field is null;
      // arguments follow the constructor's parameter order.
      return new ProfileEditBinding((ConstraintLayout) rootView, composeView, avatarImage,
          footerLayout, footerTitle, headerTitle, headerBackground, kidsDesc, headerLayout,
          kidsStep, submitButton, contactInput, kidNameInput, parentsNameInput, kidSelection,
          parentSelection, kidsAvatar, kidsContainer, parentsDesc, parentsStep);
    }
    // getResourceName gives the package:type/entry name of the failing id for the message and
    // throws Resources.NotFoundException if that id has none.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
