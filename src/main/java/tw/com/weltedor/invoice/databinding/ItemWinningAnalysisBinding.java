/*
 * Wraps the inflated item_winning_analysis layout, a LinearLayout root, and exposes five of its
 * children: a selection marker, a Material status chip, subtitle and title text views, and a
 * linear progress indicator. Both inflate overloads inflate without attaching and then call bind,
 * which hands the root to the private constructor. The constructor resolves each field once by an
 * id search under that root.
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

/** View binding of layout/item_winning_analysis.xml (the views ItemWinningAnalysis looks up). */
public final class ItemWinningAnalysisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final android.view.View itemWinningAnalysisSelected;

  @NonNull
  public final com.google.android.material.chip.Chip status;

  @NonNull
  public final android.widget.TextView subtitle;

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final com.google.android.material.progressindicator.LinearProgressIndicator progress;

  private ItemWinningAnalysisBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.itemWinningAnalysisSelected = ViewBindings.findChildViewById(rootView, R.id.item_winning_analysis_selected);
    this.status = ViewBindings.findChildViewById(rootView, R.id.status);
    this.subtitle = ViewBindings.findChildViewById(rootView, R.id.subtitle);
    this.title = ViewBindings.findChildViewById(rootView, R.id.title);
    this.progress = ViewBindings.findChildViewById(rootView, R.id.progress);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWinningAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without layout params from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWinningAnalysisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps inflate returning the new root instead of the parent, which is what
    // bind needs.
    View root = inflater.inflate(R.layout.item_winning_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWinningAnalysisBinding bind(@NonNull View rootView) {
    // Any root that is not a LinearLayout fails here with a ClassCastException.
    return new ItemWinningAnalysisBinding((LinearLayout) rootView);
  }
}
