/*
 * Binds a dashboard layout rooted in a ConstraintLayout to its RecyclerView list, PieChart,
 * CircularProgressIndicator and action button. inflate builds ResourceIdsPrimary.chartDashboard
 * and passes it to bind. bind finds the four children by ID in order and returns them together, or
 * throws a NullPointerException naming the first absent ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChartDashboardBinding2 implements ViewBinding {
    private final ConstraintLayout root;

    public final RecyclerView itemList;

    public final PieChart pieChart;

    public final CircularProgressIndicator progress;

    public final MaterialButton actionButton;

    private ChartDashboardBinding2(ConstraintLayout root, RecyclerView itemList,
            PieChart pieChart, CircularProgressIndicator progress, MaterialButton actionButton) {
        this.root = root;
        this.itemList = itemList;
        this.pieChart = pieChart;
        this.progress = progress;
        this.actionButton = actionButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with attachToRoot false so the returned view is the dashboard root, then adds it to
     * parent by hand when asked; a null parent with attachToParent true fails at addView.
     */
    public static ChartDashboardBinding2 inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        final View view = inflater.inflate(ResourceIdsPrimary.chartDashboard, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * id is reassigned before every lookup so the code after the labelled block can report exactly
     * which ID was missing. For example, a layout lacking the progress indicator stops at the
     * third step and reports ResourceIds.progress.
     */
    public static ChartDashboardBinding2 bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds.itemList;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList == null) {
                break missingId;
            }
            id = ResourceIds.pieChart;
            PieChart pieChart = ViewBindings.findChildViewById(rootView, id);
            if (pieChart == null) {
                break missingId;
            }
            id = ResourceIds.progress;
            CircularProgressIndicator progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            // The button's ID is dashboardActionButton, not actionButton as the field is named.
            id = ResourceIds.dashboardActionButton;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            return new ChartDashboardBinding2((ConstraintLayout) rootView, itemList, pieChart, progress, actionButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
