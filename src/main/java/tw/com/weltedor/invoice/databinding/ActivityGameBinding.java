/*
 * Binds the game_activity layout, whose root is a FrameLayout, to its scroll view, rear image,
 * preview frame and fragment container. bind finds all four first and refuses to build the binding
 * if any is absent. A constructed instance therefore always holds all four views.
 */
package tw.com.weltedor.invoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.weltedor.invoice.R;

/**
 * Views of the game_activity layout that GameActivity reads.
 */
public final class ActivityGameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScrollView contentScroll;

  @NonNull
  public final ImageView rearImage;

  @NonNull
  public final FrameLayout previewFrame;

  @NonNull
  public final FrameLayout fragmentContainer;

  /**
   * Private; only bind calls it, after its null check.
   */
  private ActivityGameBinding(@NonNull FrameLayout rootView, @NonNull ScrollView contentScroll,
      @NonNull ImageView rearImage, @NonNull FrameLayout previewFrame,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.contentScroll = contentScroll;
    this.rearImage = rearImage;
    this.previewFrame = previewFrame;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, and attached by a later addView, so bind still gets the inflated root.
    View root = inflater.inflate(R.layout.game_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGameBinding bind(@NonNull View rootView) {
    ScrollView contentScroll = ViewBindings.findChildViewById(rootView, R.id.contentScroll);
    ImageView rearImage = ViewBindings.findChildViewById(rootView, R.id.rearImage);
    FrameLayout previewFrame = ViewBindings.findChildViewById(rootView, R.id.previewFrame);
    FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragmentContainer);
    // A single combined check. The message does not say which of the four ids was missing, so each
    // id in the layout has to be checked when it fires.
    if (contentScroll == null || rearImage == null || previewFrame == null || fragmentContainer == null) {
      throw new NullPointerException("Missing required view in game_activity");
    }
    // The root must be a FrameLayout; the cast throws ClassCastException otherwise.
    return new ActivityGameBinding((FrameLayout) rootView, contentScroll, rearImage, previewFrame,
        fragmentContainer);
  }
}
