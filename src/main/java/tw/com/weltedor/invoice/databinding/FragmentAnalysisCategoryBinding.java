/*
 * Binds the fragment_analysis_category layout: a pie chart, a progress bar, a list and an action
 * button, each found by id under a LinearLayout root when the binding is built. Construction
 * happens only through bind, reached directly or through either inflate overload. The fields are
 * final, so they keep pointing at the views found at construction even if the tree changes later.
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

/** View binding of layout/fragment_analysis_category.xml (the views FragmentAnalysisCategory looks up). */
public final class FragmentAnalysisCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final com.github.mikephil.charting.charts.PieChart pieChart;

  @NonNull
  public final android.widget.ProgressBar categoryAnalysisProgress;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView itemList;

  @NonNull
  public final com.google.android.material.button.MaterialButton actionButton;

  /**
   * Lookups run in field order, and a missing id leaves only that field null without stopping the
   * others.
   */
  private FragmentAnalysisCategoryBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.pieChart = ViewBindings.findChildViewById(rootView, R.id.pie_chart);
    this.categoryAnalysisProgress = ViewBindings.findChildViewById(rootView, R.id.category_analysis_progress);
    this.itemList = ViewBindings.findChildViewById(rootView, R.id.item_list);
    this.actionButton = ViewBindings.findChildViewById(rootView, R.id.action_button);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnalysisCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnalysisCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_analysis_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnalysisCategoryBinding bind(@NonNull View rootView) {
    return new FragmentAnalysisCategoryBinding((LinearLayout) rootView);
  }
}
