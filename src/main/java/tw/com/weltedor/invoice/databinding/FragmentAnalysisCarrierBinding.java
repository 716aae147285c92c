/*
 * Holds the views of the fragment_analysis_carrier layout, whose root is a LinearLayout, as public
 * final fields: a top LinearLayout, four text views, a bar chart, a progress bar, a list and a
 * share button. Both inflate overloads end in bind, which casts the root and passes it to the
 * private constructor. The constructor looks up each field once by id, so callers read views from
 * the fields instead of searching the tree again.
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

/** View binding of layout/fragment_analysis_carrier.xml (the views FragmentAnalysisCarrier looks up). */
public final class FragmentAnalysisCarrierBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final android.widget.LinearLayout layoutTop;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView subtitleText;

  @NonNull
  public final android.widget.TextView emptyText;

  @NonNull
  public final com.github.mikephil.charting.charts.BarChart chart;

  @NonNull
  public final android.widget.ProgressBar carrierAnalysisProgress;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerList;

  @NonNull
  public final android.widget.TextView footerText;

  @NonNull
  public final com.google.android.material.button.MaterialButton shareButton;

  /**
   * ViewBindings.findChildViewById searches the root's children, not the root itself, and returns
   * null for an id the inflated layout does not contain.
   */
  private FragmentAnalysisCarrierBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.layoutTop = ViewBindings.findChildViewById(rootView, R.id.layout_top);
    this.titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
    this.subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
    this.emptyText = ViewBindings.findChildViewById(rootView, R.id.empty_text);
    this.chart = ViewBindings.findChildViewById(rootView, R.id.chart);
    this.carrierAnalysisProgress = ViewBindings.findChildViewById(rootView, R.id.carrier_analysis_progress);
    this.recyclerList = ViewBindings.findChildViewById(rootView, R.id.recycler_list);
    this.footerText = ViewBindings.findChildViewById(rootView, R.id.footer_text);
    this.shareButton = ViewBindings.findChildViewById(rootView, R.id.share_button);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnalysisCarrierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnalysisCarrierBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_analysis_carrier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnalysisCarrierBinding bind(@NonNull View rootView) {
    return new FragmentAnalysisCarrierBinding((LinearLayout) rootView);
  }
}
