/*
 * Binds the text_input_form layout, rooted in a LinearLayoutCompat, to twelve required children.
 * These are spaces, separators, a guideline, two TextInputEditText fields each with its
 * TextInputLayout, and two AppCompatTextView texts. inflate creates the tree and passes it to
 * bind. bind resolves the ids in a fixed order and builds the binding only when all twelve are
 * present; otherwise it throws, naming the first missing id. The root type differs from the
 * ConstraintLayout the other card layouts use, so getRoot and the final cast both target
 * LinearLayoutCompat.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class TextInputFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Space topSpace;

  /**
   * The three separator fields are plain View, so any widget class carrying these ids satisfies
   * the lookups.
   */
  @NonNull
  public final View topDivider;

  /**
   * bind only requires that a view with this id exists below the root and is a Guideline; it does
   * not check which parent holds it.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * The edit and its layout are separate fields; the edit is looked up before its TextInputLayout,
   * so if both ids are missing the error names the edit.
   */
  @NonNull
  public final TextInputEditText nameEdit;

  @NonNull
  public final TextInputLayout nameLayout;

  @NonNull
  public final View middleSeparator;

  @NonNull
  public final TextInputEditText emailEdit;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final View footerSeparator;

  @NonNull
  public final AppCompatTextView hintText;

  @NonNull
  public final Space bottomSpace;

  @NonNull
  public final AppCompatTextView footerText;

  /**
   * Private, so only bind creates instances; the order matters because several arguments share the
   * types View, Space and AppCompatTextView, and a swap would still compile.
   */
  private TextInputFormBinding(@NonNull LinearLayoutCompat rootView, @NonNull Space topSpace,
      @NonNull View topDivider, @NonNull Guideline guideline, @NonNull TextInputEditText nameEdit,
      @NonNull TextInputLayout nameLayout, @NonNull View middleSeparator,
      @NonNull TextInputEditText emailEdit, @NonNull TextInputLayout emailLayout,
      @NonNull View footerSeparator, @NonNull AppCompatTextView hintText,
      @NonNull Space bottomSpace, @NonNull AppCompatTextView footerText) {
    this.rootView = rootView;
    this.topSpace = topSpace;
    this.topDivider = topDivider;
    this.guideline = guideline;
    this.nameEdit = nameEdit;
    this.nameLayout = nameLayout;
    this.middleSeparator = middleSeparator;
    this.emailEdit = emailEdit;
    this.emailLayout = emailLayout;
    this.footerSeparator = footerSeparator;
    this.hintText = hintText;
    this.bottomSpace = bottomSpace;
    this.footerText = footerText;
  }

  /**
   * Returns LinearLayoutCompat, narrower than the View declared by ViewBinding, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TextInputFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation; the parent, when given, supplies layout params, and it must be non-null
    // if attachToParent is true.
    View root = inflater.inflate(ResourceIdsPrimary.text_input_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputFormBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing id is reported by name.
    int id;
    missingId: {
      // The order of the lookups below decides which id the error reports; with bottomSpace and
      // footerText both gone, for instance, bottomSpace is named.
      id = ResourceIds.text_input_form_top_space;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      id = ResourceIds.text_input_form_top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = ResourceIds.text_input_form_guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = ResourceIds.text_input_form_name_edit;
      TextInputEditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = ResourceIds.text_input_form_name_layout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = ResourceIds.text_input_form_middle_separator;
      View middleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (middleSeparator == null) {
        break missingId;
      }

      id = ResourceIds.text_input_form_email_edit;
      TextInputEditText emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = ResourceIds.text_input_form_email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = ResourceIds.text_input_form_footer_separator;
      View footerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (footerSeparator == null) {
        break missingId;
      }

      id = ResourceIds.text_input_form_hint_text;
      AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ResourceIds.text_input_form_bottom_space;
      Space bottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (bottomSpace == null) {
        break missingId;
      }

      id = ResourceIds.text_input_form_footer_text;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast requires a LinearLayoutCompat root; a ConstraintLayout root would throw
      // ClassCastException here.
      return new TextInputFormBinding((LinearLayoutCompat) rootView, topSpace, topDivider, guideline,
          nameEdit, nameLayout, middleSeparator, emailEdit, emailLayout, footerSeparator, hintText,
          bottomSpace, footerText);
    }
    // The id becomes a package:id/entry name; an id unknown to the resources makes getResourceName
    // throw Resources.NotFoundException instead of this NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
