/*
 * Binds fragment_area_map, whose LinearLayout root holds one list reached through itemList. The
 * private constructor finds that list by id after bind casts the root.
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

/** View binding of layout/fragment_area_map.xml (the views FragmentAreaMap looks up). */
public final class FragmentAreaMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView itemList;

  private FragmentAreaMapBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.itemList = ViewBindings.findChildViewById(rootView, R.id.item_list);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAreaMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAreaMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_area_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAreaMapBinding bind(@NonNull View rootView) {
    return new FragmentAreaMapBinding((LinearLayout) rootView);
  }
}
