/*
 * Holds typed references to a detail layout's ConstraintLayout root and fifteen views inside it,
 * mixing text, image, button, scroll, toolbar and spinner views with two plain View entries.
 * inflate builds the tree, optionally attaches it, and delegates to bind; bind resolves every view
 * by id in the order listed and constructs the holder only when all fifteen are present, otherwise
 * throwing with the first missing id. Instances come only from these static methods because the
 * constructor is private.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView bottomLeft;

  @NonNull
  public final ImageView header2FirstItem;

  @NonNull
  public final MaterialButton header2ScanButton;

  @NonNull
  public final ImageView header2ThirdItem;

  @NonNull
  public final ImageView header3SecondItem;

  /**
   * Declared as plain View, like divider, so any view class under bottom_line passes the lookup;
   * only View members are reachable without a cast.
   */
  @NonNull
  public final View bottomLine;

  @NonNull
  public final TextView header2SecondItem;

  @NonNull
  public final ConstraintLayout detailContainer;

  /**
   * A ScrollView, so the view under header3_item2 must be that class or a subclass; a
   * NestedScrollView would not match, since it does not extend ScrollView.
   */
  @NonNull
  public final ScrollView header3Item2;

  @NonNull
  public final TextView header3FirstItem;

  /**
   * This is the AppCompat Toolbar, so the view under the toolbar id must be that class or a
   * subclass, not the platform android.widget.Toolbar.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final View divider;

  @NonNull
  public final Spinner category;

  private DetailBinding(@NonNull ConstraintLayout rootView, @NonNull TextView description,
      @NonNull ImageView bottomLeft, @NonNull ImageView header2FirstItem,
      @NonNull MaterialButton header2ScanButton, @NonNull ImageView header2ThirdItem,
      @NonNull ImageView header3SecondItem, @NonNull View bottomLine,
      @NonNull TextView header2SecondItem, @NonNull ConstraintLayout detailContainer,
      @NonNull ScrollView header3Item2, @NonNull TextView header3FirstItem,
      @NonNull Toolbar toolbar, @NonNull TextView subtitle, @NonNull View divider,
      @NonNull Spinner category) {
    this.rootView = rootView;
    this.description = description;
    this.bottomLeft = bottomLeft;
    this.header2FirstItem = header2FirstItem;
    this.header2ScanButton = header2ScanButton;
    this.header2ThirdItem = header2ThirdItem;
    this.header3SecondItem = header3SecondItem;
    this.bottomLine = bottomLine;
    this.header2SecondItem = header2SecondItem;
    this.detailContainer = detailContainer;
    this.header3Item2 = header3Item2;
    this.header3FirstItem = header3FirstItem;
    this.toolbar = toolbar;
    this.subtitle = subtitle;
    this.divider = divider;
    this.category = category;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater receives parent with attach false so it can derive layout params, and the add is
   * done by the explicit addView; a null parent works only while attachToParent is false.
   */
  @NonNull
  public static DetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups return null for an absent id, which triggers the break; a view present under an id but
   * of the wrong class throws ClassCastException at its assignment, and a non-ConstraintLayout
   * root fails the cast at construction.
   */
  @NonNull
  public static DetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Because description is checked first, a layout missing both description and category
      // reports description, and none of the later fourteen lookups runs.
      id = ResourceIds.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = ResourceIds.bottom_left;
      ImageView bottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (bottomLeft == null) {
        break missingId;
      }

      id = ResourceIds.header2_first_item;
      ImageView header2FirstItem = ViewBindings.findChildViewById(rootView, id);
      if (header2FirstItem == null) {
        break missingId;
      }

      id = ResourceIds.header2_scan_button;
      MaterialButton header2ScanButton = ViewBindings.findChildViewById(rootView, id);
      if (header2ScanButton == null) {
        break missingId;
      }

      id = ResourceIds.header2_third_item;
      ImageView header2ThirdItem = ViewBindings.findChildViewById(rootView, id);
      if (header2ThirdItem == null) {
        break missingId;
      }

      id = ResourceIds.header3_second_item;
      ImageView header3SecondItem = ViewBindings.findChildViewById(rootView, id);
      if (header3SecondItem == null) {
        break missingId;
      }

      id = ResourceIds.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = ResourceIds.header2_second_item;
      TextView header2SecondItem = ViewBindings.findChildViewById(rootView, id);
      if (header2SecondItem == null) {
        break missingId;
      }

      id = ResourceIds.detail_container;
      ConstraintLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }

      id = ResourceIds.header3_item2;
      ScrollView header3Item2 = ViewBindings.findChildViewById(rootView, id);
      if (header3Item2 == null) {
        break missingId;
      }

      id = ResourceIds.header3_first_item;
      TextView header3FirstItem = ViewBindings.findChildViewById(rootView, id);
      if (header3FirstItem == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ResourceIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.category;
      Spinner category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      // Argument order must match the private constructor's parameter list; several parameters
      // share a type, such as the four ImageView ones, so a swap would still compile but bind the
      // wrong views.
      return new DetailBinding((ConstraintLayout) rootView, description, bottomLeft,
          header2FirstItem, header2ScanButton, header2ThirdItem, header3SecondItem, bottomLine,
          header2SecondItem, detailContainer, header3Item2, header3FirstItem, toolbar, subtitle,
          divider, category);
    }
    // The numeric id left by the break is turned into its package:type/entry resource name for the
    // message; an id with no name makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
