/*
 * Wraps the card_list_2 layout and gives typed access to its root ConstraintLayout and four
 * required child views. inflate builds the view tree and hands it to bind. bind looks up each
 * child by id and calls the private constructor only when all four are found, so every instance
 * holds non-null views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

public final class CardListBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final RecyclerView itemList;

  /**
   * Private, so bind is the only way to build an instance; it receives views that bind has already
   * found and cast.
   */
  private CardListBinding2(@NonNull ConstraintLayout root, @NonNull MaterialButton actionButton,
      @NonNull ImageView imageView, @NonNull MaterialCardView cardView,
      @NonNull RecyclerView itemList) {
    this.root = root;
    this.actionButton = actionButton;
    this.imageView = imageView;
    this.cardView = cardView;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static CardListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the parent only supplies layout parameters for the new root; the flag
    // below decides whether it is attached, and a true flag needs a non-null parent.
    View root = inflater.inflate(ResourceIdsPrimary.card_list_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardListBinding2 bind(@NonNull View rootView) {
    // Each lookup leaves the block on failure; id then holds the first missing view's id.
    int id;
    missingId: {
      id = ResourceIds.card_list_action_button;
      // findChildViewById searches the descendants of rootView. If a view with this id is not a
      // MaterialButton, the cast throws ClassCastException instead of taking the missing-view
      // path.
      MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.card_list_image;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.card_list_card;
      MaterialCardView cardView = (MaterialCardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ResourceIds.card_list_items;
      RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new CardListBinding2((ConstraintLayout) rootView, actionButton, imageView, cardView,
          itemList);
    }
    // Example: if the button and image are found but the card is not, id is card_list_card here
    // and the message carries that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
