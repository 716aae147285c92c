/*
 * Holds typed references to a form layout's ConstraintLayout root and eleven views inside it: four
 * TextInputLayout wrappers, four TextInputEditText fields, a nested scroll container, an inner
 * ConstraintLayout and a submit button. inflate builds the tree, optionally attaches it, and
 * passes the root to bind, which resolves each view by id in a fixed order and either constructs
 * the holder or throws with the first missing id. The private constructor leaves those static
 * methods as the only source of instances.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FormBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; typed ConstraintLayout because bind casts the root
   * to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout contentLayout;

  @NonNull
  public final ConstraintLayout contactFormLayout;

  @NonNull
  public final NestedScrollView scrollViewLayout;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final MaterialButton submit;

  @NonNull
  public final TextInputEditText content;

  @NonNull
  public final TextInputEditText name;

  @NonNull
  public final TextInputEditText phone;

  @NonNull
  public final TextInputEditText title;

  @NonNull
  public final TextInputLayout titleLayout;

  @NonNull
  public final TextInputLayout zipLayout;

  private FormBinding(@NonNull ConstraintLayout rootView, @NonNull TextInputLayout contentLayout,
      @NonNull ConstraintLayout contactFormLayout, @NonNull NestedScrollView scrollViewLayout,
      @NonNull TextInputLayout emailLayout, @NonNull MaterialButton submit,
      @NonNull TextInputEditText content, @NonNull TextInputEditText name,
      @NonNull TextInputEditText phone, @NonNull TextInputEditText title,
      @NonNull TextInputLayout titleLayout, @NonNull TextInputLayout zipLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.contactFormLayout = contactFormLayout;
    this.scrollViewLayout = scrollViewLayout;
    this.emailLayout = emailLayout;
    this.submit = submit;
    this.content = content;
    this.name = name;
    this.phone = phone;
    this.title = title;
    this.titleLayout = titleLayout;
    this.zipLayout = zipLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent is handed to the inflater with attach false so layout params can come from it;
   * attaching is left to addView, which throws NullPointerException if attachToParent is true and
   * parent is null.
   */
  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A null lookup result breaks out; a view of the wrong class under a listed id throws
   * ClassCastException at its typed assignment, and the root must be a ConstraintLayout for the
   * final cast.
   */
  @NonNull
  public static FormBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Ids are read exactly as named, mixing snake_case and camelCase. Order sets the message:
      // with contactFormLayout and zipLayout both absent, id stops at contactFormLayout and the
      // rest are never looked up.
      id = ResourceIds.content_layout;
      TextInputLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.contactFormLayout;
      ConstraintLayout contactFormLayout = ViewBindings.findChildViewById(rootView, id);
      if (contactFormLayout == null) {
        break missingId;
      }

      id = ResourceIds.scroll_view_layout;
      NestedScrollView scrollViewLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewLayout == null) {
        break missingId;
      }

      id = ResourceIds.email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = ResourceIds.submit;
      MaterialButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = ResourceIds.content;
      TextInputEditText content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = ResourceIds.name;
      TextInputEditText name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = ResourceIds.phone;
      TextInputEditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = ResourceIds.title;
      TextInputEditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = ResourceIds.titleLayout;
      TextInputLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = ResourceIds.zipLayout;
      TextInputLayout zipLayout = ViewBindings.findChildViewById(rootView, id);
      if (zipLayout == null) {
        break missingId;
      }

      // Twelve arguments including four TextInputLayout and four TextInputEditText parameters; a
      // swap between same-typed ones would still compile, so the order must follow the
      // constructor.
      return new FormBinding((ConstraintLayout) rootView, contentLayout, contactFormLayout, scrollViewLayout, emailLayout, submit, content, name, phone, title, titleLayout, zipLayout);
    }
    // getResourceName maps the numeric id to its package:type/entry name for the message and
    // throws Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
