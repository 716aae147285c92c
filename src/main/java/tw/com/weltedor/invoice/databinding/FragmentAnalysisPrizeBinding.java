/*
 * Binds fragment_analysis_prize: a title and a detail text, a pie chart, a progress bar, a list
 * and an action button under a LinearLayout root. bind casts the root, and the private constructor
 * fills each field with one id lookup. The inflate overloads only put inflation and optional
 * attaching in front of bind.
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

/** View binding of layout/fragment_analysis_prize.xml (the views FragmentAnalysisPrize looks up). */
public final class FragmentAnalysisPrizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView detailText;

  @NonNull
  public final com.github.mikephil.charting.charts.PieChart chart;

  @NonNull
  public final android.widget.ProgressBar winningAnalysisProgress;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerView;

  @NonNull
  public final com.google.android.material.button.MaterialButton actionButton;

  private FragmentAnalysisPrizeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
    this.detailText = ViewBindings.findChildViewById(rootView, R.id.detail_text);
    this.chart = ViewBindings.findChildViewById(rootView, R.id.chart);
    this.winningAnalysisProgress = ViewBindings.findChildViewById(rootView, R.id.winning_analysis_progress);
    this.recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
    this.actionButton = ViewBindings.findChildViewById(rootView, R.id.action_button);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnalysisPrizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnalysisPrizeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_analysis_prize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnalysisPrizeBinding bind(@NonNull View rootView) {
    return new FragmentAnalysisPrizeBinding((LinearLayout) rootView);
  }
}
