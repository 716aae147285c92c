/*
 * Binds the activity_pi_wallet layout, exposing its LinearLayout root and the toolbar found by id.
 */
package tw.com.weltedor.invoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import tw.com.weltedor.invoice.R;

/** The Pi wallet connect screen: a toolbar over the fragment container (consent, then connect). */
public final class ActivityPiWalletBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final Toolbar toolbar;

  private ActivityPiWalletBinding(@NonNull LinearLayout rootView, Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPiWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so that inflate returns it, not parent; parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pi_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPiWalletBinding bind(@NonNull View rootView) {
    // Only the toolbar is looked up; the casts require the root to be a LinearLayout and the view
    // with id pi_wallet_toolbar to be an appcompat Toolbar.
    return new ActivityPiWalletBinding((LinearLayout) rootView, rootView.findViewById(R.id.pi_wallet_toolbar));
  }
}
