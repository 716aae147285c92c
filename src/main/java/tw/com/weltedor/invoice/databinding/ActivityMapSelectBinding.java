/*
 * Binds the activity_map_select layout, giving typed access to a back button, a TabLayout and a
 * ViewPager2 under a LinearLayout root. inflate creates the view tree and passes it to bind, and
 * bind hands the cast root to the constructor, which looks up the three views once.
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

/** View binding of layout/activity_map_select.xml (the views ActivityMapSelect looks up). */
public final class ActivityMapSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final com.google.android.material.button.MaterialButton backButton;

  @NonNull
  public final com.google.android.material.tabs.TabLayout tabLayout;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 pager;

  /**
   * Each lookup searches the root's descendants for the id; tabLayout and pager are kept as
   * separate fields, and nothing here links the tabs to the pager's pages.
   */
  private ActivityMapSelectBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.backButton = ViewBindings.findChildViewById(rootView, R.id.back_button);
    this.tabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_layout);
    this.pager = ViewBindings.findChildViewById(rootView, R.id.pager);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMapSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMapSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so inflate returns it rather than parent; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_map_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMapSelectBinding bind(@NonNull View rootView) {
    return new ActivityMapSelectBinding((LinearLayout) rootView);
  }
}
