/*
 * Binds item_carrier_analysis: a plain View named itemCarrierAnalysisSelectedHighlight plus title
 * and subtitle texts under a LinearLayout root. Each is looked up once in the private constructor
 * after bind casts the root.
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

/** View binding of layout/item_carrier_analysis.xml (the views ItemCarrierAnalysis looks up). */
public final class ItemCarrierAnalysisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is typed as a plain View, so without a cast only View methods such as setVisibility
   * or setBackgroundColor apply.
   */
  @NonNull
  public final android.view.View itemCarrierAnalysisSelectedHighlight;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView subtitleText;

  private ItemCarrierAnalysisBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.itemCarrierAnalysisSelectedHighlight = ViewBindings.findChildViewById(rootView, R.id.item_carrier_analysis_selected_highlight);
    this.titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
    this.subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarrierAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarrierAnalysisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_carrier_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarrierAnalysisBinding bind(@NonNull View rootView) {
    return new ItemCarrierAnalysisBinding((LinearLayout) rootView);
  }
}
