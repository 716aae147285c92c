/*
 * Binds item_category_analysis: a View named itemCategoryAnalysisSelected, an image, value,
 * subtitle and title texts, and a LinearProgressIndicator, all under a LinearLayout root. bind
 * casts the root, the private constructor finds the six views by id, and both inflate overloads
 * end in bind.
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

/** View binding of layout/item_category_analysis.xml (the views ItemCategoryAnalysis looks up). */
public final class ItemCategoryAnalysisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final android.view.View itemCategoryAnalysisSelected;

  @NonNull
  public final android.widget.ImageView imageView;

  @NonNull
  public final android.widget.TextView valueText;

  @NonNull
  public final android.widget.TextView subtitleText;

  @NonNull
  public final android.widget.TextView titleText;

  /**
   * Despite its name, progressBar is a Material LinearProgressIndicator bound to the id
   * progress_bar, so it takes that class's API.
   */
  @NonNull
  public final com.google.android.material.progressindicator.LinearProgressIndicator progressBar;

  private ItemCategoryAnalysisBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.itemCategoryAnalysisSelected = ViewBindings.findChildViewById(rootView, R.id.item_category_analysis_selected);
    this.imageView = ViewBindings.findChildViewById(rootView, R.id.image_view);
    this.valueText = ViewBindings.findChildViewById(rootView, R.id.value_text);
    // subtitleText is looked up before titleText, matching the field order; the order has no
    // effect on the result.
    this.subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
    this.titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
    this.progressBar = ViewBindings.findChildViewById(rootView, R.id.progress_bar);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryAnalysisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_category_analysis, parent, false);
    // attachToParent true adds the root as parent's last child, and it needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryAnalysisBinding bind(@NonNull View rootView) {
    return new ItemCategoryAnalysisBinding((LinearLayout) rootView);
  }
}
