/*
 * Binds fragment_analysis_time under a LinearLayout root: a content LinearLayout, title and
 * subtitle texts, a pie chart, two footer texts, a progress bar, a list and an action button. bind
 * is the only route to the private constructor, which resolves every field by id. The two inflate
 * overloads differ only in how the root is created and whether it is attached.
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

/** View binding of layout/fragment_analysis_time.xml (the views FragmentAnalysisTime looks up). */
public final class FragmentAnalysisTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final android.widget.LinearLayout contentLayout;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView subtitleText;

  @NonNull
  public final com.github.mikephil.charting.charts.PieChart pieChart;

  @NonNull
  public final android.widget.TextView footerText1;

  @NonNull
  public final android.widget.TextView footerText2;

  @NonNull
  public final android.widget.ProgressBar timeAnalysisProgress;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerList;

  @NonNull
  public final com.google.android.material.button.MaterialButton actionButton;

  /**
   * footerText1 and footerText2 come from the separate ids footer_text1 and footer_text2, so each
   * can be set without touching the other.
   */
  private FragmentAnalysisTimeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
    this.titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
    this.subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
    this.pieChart = ViewBindings.findChildViewById(rootView, R.id.pie_chart);
    this.footerText1 = ViewBindings.findChildViewById(rootView, R.id.footer_text1);
    this.footerText2 = ViewBindings.findChildViewById(rootView, R.id.footer_text2);
    this.timeAnalysisProgress = ViewBindings.findChildViewById(rootView, R.id.time_analysis_progress);
    this.recyclerList = ViewBindings.findChildViewById(rootView, R.id.recycler_list);
    this.actionButton = ViewBindings.findChildViewById(rootView, R.id.action_button);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnalysisTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnalysisTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_analysis_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnalysisTimeBinding bind(@NonNull View rootView) {
    return new FragmentAnalysisTimeBinding((LinearLayout) rootView);
  }
}
