/*
 * Binds the activity_payment_attention layout, whose LinearLayout root holds a toolbar, a text
 * view and a button. bind looks the three views up and passes them with the root to the
 * constructor, which only stores them.
 */
package tw.com.weltedor.invoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import tw.com.weltedor.invoice.R;

/** The bill-payment notice page: a toolbar, the notice text and its confirm button. */
public final class ActivityPaymentAttentionBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final Toolbar toolbar;
  public final TextView attentionText;
  public final Button confirmButton;

  private ActivityPaymentAttentionBinding(@NonNull LinearLayout rootView, Toolbar toolbar, TextView attentionText,
      Button confirmButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.attentionText = attentionText;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaymentAttentionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view as the layout's root rather than parent.
    View root = inflater.inflate(R.layout.activity_payment_attention, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaymentAttentionBinding bind(@NonNull View rootView) {
    // View.findViewById checks the root and every view below it and returns null when no view has
    // the id; the results take the constructor's parameter types, so a widget of another class
    // fails here with ClassCastException.
    return new ActivityPaymentAttentionBinding((LinearLayout) rootView,
        rootView.findViewById(R.id.payment_attention_toolbar), rootView.findViewById(R.id.payment_attention_text),
        rootView.findViewById(R.id.payment_attention_confirm));
  }
}
