/*
 * Binds the activity_vcard_camera layout: a FrameLayout, a VCardCameraPreview view, a bottom
 * LinearLayout and flash and capture buttons, all below a LinearLayout root. Callers enter through
 * inflate or bind; bind casts the root and the constructor looks up the five views once.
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

/** View binding of layout/activity_vcard_camera.xml (the views ActivityVcardCamera looks up). */
public final class ActivityVcardCameraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This FrameLayout sits inside the root and is not the view getRoot returns.
   */
  @NonNull
  public final android.widget.FrameLayout rootLayout;

  @NonNull
  public final tw.com.weltedor.invoice.ui.camera.VCardCameraPreview previewView;

  @NonNull
  public final android.widget.LinearLayout activityVcardCameraBottomBg;

  @NonNull
  public final com.google.android.material.button.MaterialButton flashButton;

  @NonNull
  public final com.google.android.material.button.MaterialButton captureButton;

  private ActivityVcardCameraBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.rootLayout = ViewBindings.findChildViewById(rootView, R.id.root_layout);
    // Assigning to the field's declared type requires the view with id preview_view to be a
    // VCardCameraPreview or a subclass; any other class fails with ClassCastException.
    this.previewView = ViewBindings.findChildViewById(rootView, R.id.preview_view);
    this.activityVcardCameraBottomBg = ViewBindings.findChildViewById(rootView, R.id.activity_vcard_camera_bottom_bg);
    this.flashButton = ViewBindings.findChildViewById(rootView, R.id.flash_button);
    this.captureButton = ViewBindings.findChildViewById(rootView, R.id.capture_button);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVcardCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVcardCameraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes inflate return the root rather than parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_vcard_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVcardCameraBinding bind(@NonNull View rootView) {
    // The cast requires a LinearLayout root.
    return new ActivityVcardCameraBinding((LinearLayout) rootView);
  }
}
