/*
 * Binds the activity_payment layout: a toolbar, a record menu ImageView and a FrameLayout
 * container, under a LinearLayout root. All lookup happens once in bind, and the constructor
 * stores what it is given.
 */
package tw.com.weltedor.invoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import tw.com.weltedor.invoice.R;

/** The bill-payment screen: a toolbar with the record menu, and the container of its steps. */
public final class ActivityPaymentBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final Toolbar toolbar;
  public final ImageView paymentRecordMenu;
  public final FrameLayout paymentContainer;

  private ActivityPaymentBinding(@NonNull LinearLayout rootView, Toolbar toolbar, ImageView paymentRecordMenu,
      FrameLayout paymentContainer) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.paymentRecordMenu = paymentRecordMenu;
    this.paymentContainer = paymentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach so it returns the new root; the manual addView then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentBinding bind(@NonNull View rootView) {
    // Ids are found with View.findViewById, which also matches the root itself; each result is
    // cast to its constructor parameter type.
    return new ActivityPaymentBinding((LinearLayout) rootView, rootView.findViewById(R.id.payment_toolbar),
        rootView.findViewById(R.id.payment_record_menu), rootView.findViewById(R.id.payment_container));
  }
}
