/*
 * Binds the activity_analysis layout, whose root is a LinearLayout, to typed fields. The screen
 * can then reach its toolbar, texts, progress bars, money-book group and two action buttons
 * without repeated lookups. inflate builds the view tree and hands it to bind, which wraps it
 * through the constructor. The constructor does every lookup once, and the fields are final, so a
 * view swapped into the tree later is not reflected here.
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

/** View binding of layout/activity_analysis.xml (the views ActivityAnalysis looks up). */
public final class ActivityAnalysisBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final com.google.android.material.appbar.MaterialToolbar toolbar;

  @NonNull
  public final android.widget.TextView titleText;

  @NonNull
  public final android.widget.TextView subtitleText;

  @NonNull
  public final android.widget.TextView labelText;

  @NonNull
  public final android.widget.TextView detailTextB;

  @NonNull
  public final android.widget.TextView detailTextC;

  @NonNull
  public final android.widget.TextView detailTextD;

  @NonNull
  public final android.widget.LinearLayout analysisMoneyBook;

  @NonNull
  public final android.widget.TextView captionText;

  @NonNull
  public final android.widget.ProgressBar progressB;

  @NonNull
  public final android.widget.TextView valueText;

  @NonNull
  public final android.widget.ProgressBar progressA;

  @NonNull
  public final android.widget.TextView statusText;

  @NonNull
  public final android.view.View analysisMoneyBookBlurView;

  @NonNull
  public final com.google.android.material.button.MaterialButton actionButtonA;

  @NonNull
  public final com.google.android.material.button.MaterialButton actionButtonB;

  /**
   * ViewBindings.findChildViewById searches the views beneath the root, not the root itself. The
   * lookups are independent of one another, so their order carries no meaning.
   */
  private ActivityAnalysisBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
    this.titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
    this.subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
    this.labelText = ViewBindings.findChildViewById(rootView, R.id.label_text);
    this.detailTextB = ViewBindings.findChildViewById(rootView, R.id.detail_text_b);
    this.detailTextC = ViewBindings.findChildViewById(rootView, R.id.detail_text_c);
    this.detailTextD = ViewBindings.findChildViewById(rootView, R.id.detail_text_d);
    this.analysisMoneyBook = ViewBindings.findChildViewById(rootView, R.id.analysis_money_book);
    this.captionText = ViewBindings.findChildViewById(rootView, R.id.caption_text);
    this.progressB = ViewBindings.findChildViewById(rootView, R.id.progress_b);
    this.valueText = ViewBindings.findChildViewById(rootView, R.id.value_text);
    this.progressA = ViewBindings.findChildViewById(rootView, R.id.progress_a);
    this.statusText = ViewBindings.findChildViewById(rootView, R.id.status_text);
    this.analysisMoneyBookBlurView = ViewBindings.findChildViewById(rootView, R.id.analysis_money_book_blur_view);
    this.actionButtonA = ViewBindings.findChildViewById(rootView, R.id.action_button_a);
    this.actionButtonB = ViewBindings.findChildViewById(rootView, R.id.action_button_b);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnalysisBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, because LayoutInflater would otherwise return the
    // parent instead of the new root. Attaching is done by hand below, so bind still receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.activity_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnalysisBinding bind(@NonNull View rootView) {
    // rootView must be the layout's LinearLayout root; any other view type fails this cast with a
    // ClassCastException.
    return new ActivityAnalysisBinding((LinearLayout) rootView);
  }
}
