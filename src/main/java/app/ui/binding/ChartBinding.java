/*
 * Binds a chart screen layout to eight typed child views: a title, a nested content
 * ConstraintLayout, a PieChart, a circular progress indicator, a RecyclerView, an action button
 * and two text views. inflate builds the view tree from ResourceIdsPrimary.chartLayout and hands
 * its root to bind. bind checks the children one at a time in declaration order and returns a
 * binding only when every one is present. Otherwise it throws a NullPointerException whose message
 * names the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChartBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  /**
   * A ConstraintLayout nested inside the root, found by contentLayoutId; it is a separate view
   * from rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final PieChart chart;

  @NonNull
  public final CircularProgressIndicator progressIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView detailText;

  private ChartBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull ConstraintLayout contentLayout, @NonNull PieChart chart,
      @NonNull CircularProgressIndicator progressIndicator, @NonNull RecyclerView recyclerView,
      @NonNull MaterialButton actionButton, @NonNull TextView summaryText,
      @NonNull TextView detailText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.chart = chart;
    this.progressIndicator = progressIndicator;
    this.recyclerView = recyclerView;
    this.actionButton = actionButton;
    this.summaryText = summaryText;
    this.detailText = detailText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated unattached and added by hand, so bind always receives the inflated
   * layout's own root rather than parent.
   */
  @NonNull
  public static ChartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.chartLayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChartBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order title, content layout, chart, progress indicator, recycler
    // view, button, summary, detail. For example, if the layout lacks both chartId and
    // detailTextId, the loop stops at chartId and the message names only that id.
    missingId: {
      id = ResourceIds.chartTitleId;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.contentLayoutId;
      ConstraintLayout contentLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.chartId;
      // A view with chartId that is not a PieChart makes this cast throw ClassCastException rather
      // than reach the missing-id path.
      PieChart chart = (PieChart) ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = ResourceIds.progressIndicatorId;
      CircularProgressIndicator progressIndicator =
          (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = ResourceIds.recyclerViewId;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.actionButtonId;
      MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.summaryTextId;
      TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = ResourceIds.detailTextId;
      TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // Only reached when all eight lookups returned non-null, which is what lets every field be
      // declared @NonNull.
      return new ChartBinding((ConstraintLayout) rootView, titleText, contentLayout, chart,
          progressIndicator, recyclerView, actionButton, summaryText, detailText);
    }
    // id holds whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
