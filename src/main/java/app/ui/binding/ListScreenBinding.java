/*
 * Binds the list_screen layout, giving typed access to a title TextView, a RecyclerView, a
 * MaterialButton and an androidx Toolbar under a root ConstraintLayout. inflate creates the tree
 * and passes it to bind. bind checks the four ids in order and builds the instance only if all are
 * present. Otherwise it throws with the first missing id's name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

public final class ListScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this constructor, after every view has passed its null check.
   */
  private ListScreenBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText,
      @NonNull RecyclerView itemList, @NonNull MaterialButton actionButton,
      @NonNull Toolbar toolbar) {
    this.root = root;
    this.titleText = titleText;
    this.itemList = itemList;
    this.actionButton = actionButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, with the parent used only for layout parameters; it is
    // added below when the flag is true, which requires a non-null parent.
    View root = inflater.inflate(ResourceIdsPrimary.list_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on failure; id then holds the first missing view's id.
    int id;
    missingId: {
      id = ResourceIds.list_screen_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.list_screen_items;
      // findChildViewById searches below rootView, and a view of another class with this id fails
      // the cast with ClassCastException.
      RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = ResourceIds.list_screen_action_button;
      MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.list_screen_toolbar;
      // The cast expects the androidx.appcompat Toolbar; a framework Toolbar with this id fails
      // here.
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; rootView must be a ConstraintLayout for this
      // cast.
      return new ListScreenBinding((ConstraintLayout) rootView, titleText, itemList, actionButton,
          toolbar);
    }
    // Example: a layout with no title view fails on the first check, so id is list_screen_title
    // and none of the other views is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
