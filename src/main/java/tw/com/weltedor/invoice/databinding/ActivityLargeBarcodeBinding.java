/*
 * Binds the activity_large_barcode layout: three image views and three text views, all found below
 * a LinearLayout root. Callers get an instance from inflate or bind; inflate builds the view tree
 * and then defers to bind, which casts the root and lets the constructor look up each view once.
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

/** View binding of layout/activity_large_barcode.xml (the views ActivityLargeBarcode looks up). */
public final class ActivityLargeBarcodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final android.widget.ImageView imageView1;

  @NonNull
  public final android.widget.TextView verticalText2;

  @NonNull
  public final android.widget.ImageView imageView2;

  @NonNull
  public final android.widget.TextView verticalText1;

  @NonNull
  public final android.widget.ImageView imageView3;

  @NonNull
  public final android.widget.TextView statusText;

  /**
   * Fields are filled in declaration order from ids in R; a field whose declared type differs from
   * the view class in the layout fails with ClassCastException here.
   */
  private ActivityLargeBarcodeBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.imageView1 = ViewBindings.findChildViewById(rootView, R.id.image_view1);
    this.verticalText2 = ViewBindings.findChildViewById(rootView, R.id.vertical_text2);
    this.imageView2 = ViewBindings.findChildViewById(rootView, R.id.image_view2);
    this.verticalText1 = ViewBindings.findChildViewById(rootView, R.id.vertical_text1);
    this.imageView3 = ViewBindings.findChildViewById(rootView, R.id.image_view3);
    this.statusText = ViewBindings.findChildViewById(rootView, R.id.status_text);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLargeBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLargeBarcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which bind
    // needs; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_large_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLargeBarcodeBinding bind(@NonNull View rootView) {
    return new ActivityLargeBarcodeBinding((LinearLayout) rootView);
  }
}
