/*
 * Binds the detail_screen_2 layout, whose root ConstraintLayout must hold sixteen descendants:
 * nested ConstraintLayouts, plain View separators, image and text views, a RecyclerView and a
 * Toolbar. inflate creates the tree and passes it to bind. bind fetches the sixteen views in a
 * fixed order, stops at the first one missing and throws. Otherwise it passes them all to the
 * private constructor, so each public field is set once and is never null. Callers reach the top
 * view through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

public final class DetailScreenBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Typed only as View, so bind stores it without a cast and accepts any view class that carries
   * this id.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageSecond;

  @NonNull
  public final ImageView imageThird;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The parameter order must match the argument order in bind. The three ImageView parameters sit
   * side by side, as do titleText and subtitleText, so swapping two of them still compiles and
   * binds the wrong views to the fields.
   */
  private DetailScreenBinding2(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout contentLayout, @NonNull View divider,
      @NonNull ImageView imageFirst, @NonNull ImageView imageSecond, @NonNull ImageView imageThird,
      @NonNull ConstraintLayout footerLayout, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull View separatorView, @NonNull TextView labelText,
      @NonNull TextView valueText, @NonNull RecyclerView itemList,
      @NonNull ConstraintLayout bottomLayout, @NonNull View bottomDivider,
      @NonNull ImageView actionIcon, @NonNull Toolbar toolbar) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.divider = divider;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.footerLayout = footerLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.separatorView = separatorView;
    this.labelText = labelText;
    this.valueText = valueText;
    this.itemList = itemList;
    this.bottomLayout = bottomLayout;
    this.bottomDivider = bottomDivider;
    this.actionIcon = actionIcon;
    this.toolbar = toolbar;
  }

  /**
   * The covariant return type gives callers the root as a ConstraintLayout, so they need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static DetailScreenBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here; the root is not attached during inflation.
    View root = inflater.inflate(ResourceIdsPrimary.detail_screen_2, parent, false);
    // A true flag requires a non-null parent; addView then appends the root as the parent's last
    // child.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailScreenBinding2 bind(@NonNull View rootView) {
    // Each lookup leaves the block on failure; id then holds the first missing view's id.
    int id;
    missingId: {
      // The lookup order sets which id is reported when several are absent. Because contentLayout
      // is checked first, a layout missing both it and the toolbar reports detail_content_layout.
      id = ResourceIds.detail_content_layout;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.detail_divider;
      // No cast is applied: divider, separatorView and bottomDivider are kept as plain View, so
      // their check is only that they exist.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.detail_image_first;
      ImageView imageFirst = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = ResourceIds.detail_image_second;
      ImageView imageSecond = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = ResourceIds.detail_image_third;
      ImageView imageThird = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageThird == null) {
        break missingId;
      }

      id = ResourceIds.detail_footer_layout;
      ConstraintLayout footerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = ResourceIds.detail_title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.detail_subtitle_text;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.detail_separator_view;
      View separatorView = ViewBindings.findChildViewById(rootView, id);
      if (separatorView == null) {
        break missingId;
      }

      id = ResourceIds.detail_label_text;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds.detail_value_text;
      TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ResourceIds.detail_item_list;
      // A view with this id that is not a RecyclerView fails the cast with ClassCastException,
      // which leaves bind without the missing-view message.
      RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = ResourceIds.detail_bottom_layout;
      ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ResourceIds.detail_bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = ResourceIds.detail_action_icon;
      ImageView actionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (actionIcon == null) {
        break missingId;
      }

      id = ResourceIds.detail_toolbar;
      // The cast targets the androidx.appcompat Toolbar, so a framework android.widget.Toolbar
      // with this id makes it throw ClassCastException.
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups return a view; a root of any type other than
      // ConstraintLayout fails the cast here.
      return new DetailScreenBinding2((ConstraintLayout) rootView, contentLayout, divider,
          imageFirst, imageSecond, imageThird, footerLayout, titleText, subtitleText,
          separatorView, labelText, valueText, itemList, bottomLayout, bottomDivider, actionIcon,
          toolbar);
    }
    // The name is looked up through the root view's resources. getResourceName throws
    // Resources.NotFoundException for an id it does not know, and that exception would escape in
    // place of the one below.
    String missingId = rootView.getResources().getResourceName(id);
    // Example: if every view but the toolbar is found, id still holds detail_toolbar and the
    // message is the fixed prefix followed by that resource's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
