/*
 * Wraps the activity_launch_screen layout, whose root is a FrameLayout, and exposes only that
 * root; no child views are looked up.
 */
package tw.com.weltedor.invoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import tw.com.weltedor.invoice.R;

/** The launch screen's layout: the launch screen reads only its root. */
public final class ActivityLaunchScreenBinding implements ViewBinding {
  private final FrameLayout rootView;

  private ActivityLaunchScreenBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaunchScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, inflate returns the FrameLayout itself instead of parent; parent
    // then only supplies layout parameters, and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_launch_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaunchScreenBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the view is not a FrameLayout.
    return new ActivityLaunchScreenBinding((FrameLayout) rootView);
  }
}
