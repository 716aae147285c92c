/*
 * Wraps the inflated item_time_analysis layout, a LinearLayout root, and exposes its selection
 * marker, date, amount and title views as fields. Callers get an instance through either inflate
 * overload or through bind on a view that is already inflated. Both routes end in the private
 * constructor, which looks up each child by id once.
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

/** View binding of layout/item_time_analysis.xml (the views ItemTimeAnalysis looks up). */
public final class ItemTimeAnalysisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final android.view.View itemTimeAnalysisSelected;

  @NonNull
  public final android.widget.TextView date;

  @NonNull
  public final android.widget.TextView amount;

  @NonNull
  public final android.widget.TextView title;

  private ItemTimeAnalysisBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.itemTimeAnalysisSelected = ViewBindings.findChildViewById(rootView, R.id.item_time_analysis_selected);
    this.date = ViewBindings.findChildViewById(rootView, R.id.date);
    this.amount = ViewBindings.findChildViewById(rootView, R.id.amount);
    this.title = ViewBindings.findChildViewById(rootView, R.id.title);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimeAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimeAnalysisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the returned view is the layout's own root rather than the
    // parent. Attaching is done separately below.
    View root = inflater.inflate(R.layout.item_time_analysis, parent, false);
    if (attachToParent) {
      // This line runs only when attachToParent is true, and parent must then be non-null or this
      // call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimeAnalysisBinding bind(@NonNull View rootView) {
    // The cast requires rootView to be a LinearLayout; anything else throws a ClassCastException.
    return new ItemTimeAnalysisBinding((LinearLayout) rootView);
  }
}
