/*
 * Binds fragment_analysis_store, whose LinearLayout root holds a progress bar and a list. bind
 * casts the root, and the private constructor then finds both views by id once.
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

/** View binding of layout/fragment_analysis_store.xml (the views FragmentAnalysisStore looks up). */
public final class FragmentAnalysisStoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final android.widget.ProgressBar shopAnalysisProgress;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recyclerList;

  private FragmentAnalysisStoreBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.shopAnalysisProgress = ViewBindings.findChildViewById(rootView, R.id.shop_analysis_progress);
    this.recyclerList = ViewBindings.findChildViewById(rootView, R.id.recycler_list);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnalysisStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnalysisStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_analysis_store, parent, false);
    // Precondition: attachToParent true needs a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnalysisStoreBinding bind(@NonNull View rootView) {
    return new FragmentAnalysisStoreBinding((LinearLayout) rootView);
  }
}
