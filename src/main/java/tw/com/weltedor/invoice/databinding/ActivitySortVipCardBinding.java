/*
 * Binds the activity_sort_vip_card layout: a toolbar, a RecyclerView and an action button under a
 * LinearLayout root. inflate builds and optionally attaches the tree, then bind casts the root and
 * the constructor looks up the three views once.
 */
package tw.com.weltedor.invoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import tw.com.weltedor.invoice.R;

/** View binding of layout/activity_sort_vip_card.xml (the views ActivitySortVipCard looks up). */
public final class ActivitySortVipCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final com.google.android.material.appbar.MaterialToolbar toolbar;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView itemList;

  @NonNull
  public final com.google.android.material.button.MaterialButton actionButton;

  /**
   * The list's adapter and layout manager are not set here; the RecyclerView is stored as
   * inflated.
   */
  private ActivitySortVipCardBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
    this.itemList = ViewBindings.findChildViewById(rootView, R.id.item_list);
    this.actionButton = ViewBindings.findChildViewById(rootView, R.id.action_button);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySortVipCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySortVipCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_sort_vip_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySortVipCardBinding bind(@NonNull View rootView) {
    // Casting throws if the root is not a LinearLayout.
    return new ActivitySortVipCardBinding((LinearLayout) rootView);
  }
}
