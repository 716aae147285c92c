/*
 * Holds typed references to a dashboard layout's ConstraintLayout root and ten views inside it,
 * among them a PieChart, a progress indicator, a button and a RecyclerView, so callers reach them
 * without repeated id lookups. inflate builds the view tree from the layout resource, adds it to
 * the parent only on request, then hands the root to bind. bind looks up each required view by id
 * in a fixed order and either builds the holder or throws, naming the first id it could not find.
 * The constructor is private, so these two static methods are the only way to get an instance.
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

public final class ChartDashboardBinding3 implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its ConstraintLayout type comes from the cast in
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout chartHeader;

  @NonNull
  public final TextView chartTitle;

  @NonNull
  public final TextView chartSubtitle;

  @NonNull
  public final ConstraintLayout chartContainer;

  @NonNull
  public final PieChart pieChart;

  @NonNull
  public final CircularProgressIndicator chartProgress;

  @NonNull
  public final MaterialButton chartButton;

  @NonNull
  public final RecyclerView chartList;

  @NonNull
  public final TextView chartTotal;

  @NonNull
  public final TextView chartSummary;

  /**
   * Only bind calls this, after every lookup has returned a view, so each final field is set once
   * and never null.
   */
  private ChartDashboardBinding3(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout chartHeader, @NonNull TextView chartTitle,
      @NonNull TextView chartSubtitle, @NonNull ConstraintLayout chartContainer,
      @NonNull PieChart pieChart, @NonNull CircularProgressIndicator chartProgress,
      @NonNull MaterialButton chartButton, @NonNull RecyclerView chartList,
      @NonNull TextView chartTotal, @NonNull TextView chartSummary) {
    this.rootView = rootView;
    this.chartHeader = chartHeader;
    this.chartTitle = chartTitle;
    this.chartSubtitle = chartSubtitle;
    this.chartContainer = chartContainer;
    this.pieChart = pieChart;
    this.chartProgress = chartProgress;
    this.chartButton = chartButton;
    this.chartList = chartList;
    this.chartTotal = chartTotal;
    this.chartSummary = chartSummary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent goes to the inflater with attach false so layout params can be taken from it, while the
   * add itself happens below; attachToParent true with a null parent makes addView throw
   * NullPointerException.
   */
  @NonNull
  public static ChartDashboardBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(ResourceIdsPrimary.chart_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each view is found with ViewBindings.findChildViewById, which yields null instead of throwing
   * when the id is absent. A view found under the right id but of another class fails the typed
   * assignment with ClassCastException, and a root that is not a ConstraintLayout fails the cast
   * at construction.
   */
  @NonNull
  public static ChartDashboardBinding3 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The order of these checks decides the message: with chart_title and chart_list both
      // absent, id stops at chart_title and the later lookups never run.
      id = ResourceIds.chart_header;
      ConstraintLayout chartHeader = ViewBindings.findChildViewById(rootView, id);
      if (chartHeader == null) {
        break missingId;
      }

      id = ResourceIds.chart_title;
      TextView chartTitle = ViewBindings.findChildViewById(rootView, id);
      if (chartTitle == null) {
        break missingId;
      }

      id = ResourceIds.chart_subtitle;
      TextView chartSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (chartSubtitle == null) {
        break missingId;
      }

      id = ResourceIds.chart_container;
      ConstraintLayout chartContainer = ViewBindings.findChildViewById(rootView, id);
      if (chartContainer == null) {
        break missingId;
      }

      id = ResourceIds.pie_chart;
      PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
      if (pieChart == null) {
        break missingId;
      }

      id = ResourceIds.chart_progress;
      CircularProgressIndicator chartProgress = ViewBindings.findChildViewById(rootView, id);
      if (chartProgress == null) {
        break missingId;
      }

      id = ResourceIds.chart_button;
      MaterialButton chartButton = ViewBindings.findChildViewById(rootView, id);
      if (chartButton == null) {
        break missingId;
      }

      id = ResourceIds.chart_list;
      RecyclerView chartList = ViewBindings.findChildViewById(rootView, id);
      if (chartList == null) {
        break missingId;
      }

      id = ResourceIds.chart_total;
      TextView chartTotal = ViewBindings.findChildViewById(rootView, id);
      if (chartTotal == null) {
        break missingId;
      }

      id = ResourceIds.chart_summary;
      TextView chartSummary = ViewBindings.findChildViewById(rootView, id);
      if (chartSummary == null) {
        break missingId;
      }

      return new ChartDashboardBinding3((ConstraintLayout) rootView, chartHeader, chartTitle, chartSubtitle, chartContainer, pieChart, chartProgress, chartButton, chartList, chartTotal, chartSummary);
    }
    // getResourceName turns the numeric id into its package:type/entry name, such as one ending in
    // id/chart_summary, so the message is readable; it throws Resources.NotFoundException for an
    // id with no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
