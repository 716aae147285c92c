/*
 * Binds activity_analysis_detail to typed fields. Its LinearLayout root holds a toolbar, a
 * subtitle, range, refresh, previous and next buttons, an empty-state text and a ViewPager2.
 * Callers get an instance from inflate, which creates the tree, or from bind on a tree that
 * already exists. Both paths end in the constructor's one-time lookups.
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

/** View binding of layout/activity_analysis_detail.xml (the views ActivityAnalysisDetail looks up). */
public final class ActivityAnalysisDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final com.google.android.material.appbar.MaterialToolbar appToolbar;

  @NonNull
  public final android.widget.TextView subtitleText;

  @NonNull
  public final com.google.android.material.button.MaterialButton rangeButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton refreshButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton previousButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton nextButton;

  @NonNull
  public final android.widget.TextView analysisDetailEmpty;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 pager;

  /**
   * Lookups search beneath rootView only, so each id must belong to a descendant of this layout's
   * root.
   */
  private ActivityAnalysisDetailBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.appToolbar = ViewBindings.findChildViewById(rootView, R.id.app_toolbar);
    this.subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
    this.rangeButton = ViewBindings.findChildViewById(rootView, R.id.range_button);
    this.refreshButton = ViewBindings.findChildViewById(rootView, R.id.refresh_button);
    this.previousButton = ViewBindings.findChildViewById(rootView, R.id.previous_button);
    this.nextButton = ViewBindings.findChildViewById(rootView, R.id.next_button);
    this.analysisDetailEmpty = ViewBindings.findChildViewById(rootView, R.id.analysis_detail_empty);
    this.pager = ViewBindings.findChildViewById(rootView, R.id.pager);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnalysisDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnalysisDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the root's layout params be built for that parent.
    // The separate addView keeps the returned view as the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_analysis_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnalysisDetailBinding bind(@NonNull View rootView) {
    // Only a LinearLayout root is accepted; the cast throws ClassCastException for any other type.
    return new ActivityAnalysisDetailBinding((LinearLayout) rootView);
  }
}
