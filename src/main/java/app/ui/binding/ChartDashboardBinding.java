/*
 * Holds typed references to the chart dashboard layout: a BarChart, title and subtitle texts, two
 * nested ConstraintLayouts, a circular progress indicator, a RecyclerView, an empty-state text, an
 * action button and a footer. Callers either inflate, which creates the tree and optionally adds
 * it to a parent, or pass an existing tree to bind. bind resolves all ten children in declaration
 * order and constructs the binding only after every lookup succeeds, so a half-filled instance
 * never exists. When a child is absent, bind stops at that child and throws a NullPointerException
 * carrying its resource name, which tells a maintainer which layout id is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChartDashboardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BarChart chart;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * A nested container inside the root, reached by id like the leaf views; it is not the root
     * returned by getRoot.
     */
    @NonNull
    public final ConstraintLayout layoutTop;

    @NonNull
    public final ConstraintLayout layoutBottom;

    @NonNull
    public final CircularProgressIndicator progressIndicator;

    /**
     * Every field is annotated non-null and is assigned once from a successful lookup, so callers
     * can use these views without null checks.
     */
    @NonNull
    public final RecyclerView recyclerList;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final TextView footerText;

    private ChartDashboardBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull BarChart chart,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull ConstraintLayout layoutTop,
            @NonNull ConstraintLayout layoutBottom,
            @NonNull CircularProgressIndicator progressIndicator,
            @NonNull RecyclerView recyclerList,
            @NonNull TextView emptyText,
            @NonNull MaterialButton actionButton,
            @NonNull TextView footerText) {
        this.rootView = rootView;
        this.chart = chart;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.layoutTop = layoutTop;
        this.layoutBottom = layoutBottom;
        this.progressIndicator = progressIndicator;
        this.recyclerList = recyclerList;
        this.emptyText = emptyText;
        this.actionButton = actionButton;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same ConstraintLayout that bind received, narrowed from View to its concrete
        // type.
        return rootView;
    }

    @NonNull
    public static ChartDashboardBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself; parent is passed only so the inflated root
        // gets matching layout params, and the attach step is done below when asked.
        View view = inflater.inflate(ResourceIdsPrimary.chartDashboardLayout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ChartDashboardBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run top to bottom and each one overwrites id before testing for null. If both
        // the progress indicator and the empty text were absent, only the progress indicator would
        // be reported, because its lookup comes first and ends the search.
        missingId: {
            id = ResourceIds.chartId;
            // Each cast assumes the view with this id has the named type; a different widget under
            // the id would throw ClassCastException here instead of reaching the missing-view
            // path.
            BarChart chart = (BarChart) ViewBindings.findChildViewById(rootView, id);
            if (chart == null) {
                break missingId;
            }

            id = ResourceIds.chartTitleId;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.chartSubtitleId;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.layoutTopId;
            ConstraintLayout layoutTop = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutTop == null) {
                break missingId;
            }

            id = ResourceIds.layoutBottomId;
            ConstraintLayout layoutBottom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = ResourceIds.progressIndicatorId;
            CircularProgressIndicator progressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = ResourceIds.recyclerListId;
            RecyclerView recyclerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerList == null) {
                break missingId;
            }

            id = ResourceIds.emptyTextId;
            TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = ResourceIds.chartActionButtonId;
            MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.chartFooterId;
            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The root must itself be a ConstraintLayout, since the cast narrows the plain View
            // argument before it is stored as the root.
            return new ChartDashboardBinding((ConstraintLayout) rootView, chart, titleText, subtitleText,
                    layoutTop, layoutBottom, progressIndicator, recyclerList, emptyText, actionButton, footerText);
        }
        // Reached only through a break, with id left at the lookup that returned null, so the name
        // always matches the first absent view in the order above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
