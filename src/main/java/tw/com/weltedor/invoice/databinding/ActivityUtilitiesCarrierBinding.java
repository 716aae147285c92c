/*
 * Binds the activity_utilities_carrier layout: a toolbar, a hint text, two radio buttons, three
 * TextInputLayouts, a LinearLayout group and an action button under a LinearLayout root. All entry
 * points end in bind, which casts the root and passes it to the constructor, where each of the
 * nine views is looked up once.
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

/** View binding of layout/activity_utilities_carrier.xml (the views ActivityUtilitiesCarrier looks up). */
public final class ActivityUtilitiesCarrierBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final com.google.android.material.appbar.MaterialToolbar toolbar;

  @NonNull
  public final android.widget.TextView hintText;

  @NonNull
  public final android.widget.RadioButton optionOne;

  @NonNull
  public final android.widget.RadioButton optionTwo;

  @NonNull
  public final com.google.android.material.textfield.TextInputLayout inputLayout;

  @NonNull
  public final com.google.android.material.textfield.TextInputLayout secondInputLayout;

  /**
   * Held as its own field, so the group and the views inside it can be reached separately.
   */
  @NonNull
  public final android.widget.LinearLayout utilitiesCarrierCheckCodeGroup;

  @NonNull
  public final com.google.android.material.textfield.TextInputLayout thirdInputLayout;

  @NonNull
  public final com.google.android.material.button.MaterialButton actionButton;

  /**
   * optionOne and optionTwo are bound as independent RadioButtons; whether checking one clears the
   * other depends on the layout, not on this class.
   */
  private ActivityUtilitiesCarrierBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
    this.hintText = ViewBindings.findChildViewById(rootView, R.id.hint_text);
    this.optionOne = ViewBindings.findChildViewById(rootView, R.id.option_one);
    this.optionTwo = ViewBindings.findChildViewById(rootView, R.id.option_two);
    // The TextInputLayouts, not their inner edit fields, are bound; the typed text is reached
    // through each layout's getEditText.
    this.inputLayout = ViewBindings.findChildViewById(rootView, R.id.input_layout);
    this.secondInputLayout = ViewBindings.findChildViewById(rootView, R.id.second_input_layout);
    this.utilitiesCarrierCheckCodeGroup = ViewBindings.findChildViewById(rootView, R.id.utilities_carrier_check_code_group);
    this.thirdInputLayout = ViewBindings.findChildViewById(rootView, R.id.third_input_layout);
    this.actionButton = ViewBindings.findChildViewById(rootView, R.id.action_button);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUtilitiesCarrierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUtilitiesCarrierBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so inflate returns it; a true attachToParent then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_utilities_carrier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUtilitiesCarrierBinding bind(@NonNull View rootView) {
    // A non-LinearLayout root makes this cast throw ClassCastException.
    return new ActivityUtilitiesCarrierBinding((LinearLayout) rootView);
  }
}
