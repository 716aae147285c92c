/*
 * Binds activity_invoice_book_detail, whose LinearLayout root is wrapped with its toolbar,
 * subtitle, donate tag, close image and ViewPager2. bind looks up all five views, throws if any is
 * absent, and only then constructs the binding. Every field of a built instance is therefore set.
 */
package tw.com.weltedor.invoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import tw.com.weltedor.invoice.R;

/** The invoice book detail's layout: a toolbar (number, donated tag, more button) over the invoice pager. */
public final class ActivityInvoiceBookDetailBinding implements ViewBinding {
  /**
   * These fields carry no null annotations, but bind's check ensures each one is non-null once the
   * binding is constructed.
   */
  private final LinearLayout rootView;
  public final Toolbar toolbar;
  public final TextView subtitleText;
  public final TextView donateTag;
  public final ImageView closeImage;
  public final ViewPager2 viewPager;

  private ActivityInvoiceBookDetailBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull TextView subtitleText, @NonNull TextView donateTag, @NonNull ImageView closeImage,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.subtitleText = subtitleText;
    this.donateTag = donateTag;
    this.closeImage = closeImage;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInvoiceBookDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation plus a manual addView keeps the returned root as the layout's own view,
    // not the parent.
    View root = inflater.inflate(R.layout.activity_invoice_book_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInvoiceBookDetailBinding bind(@NonNull View rootView) {
    Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
    TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
    TextView donateTag = ViewBindings.findChildViewById(rootView, R.id.donate_tag);
    ImageView closeImage = ViewBindings.findChildViewById(rootView, R.id.close_image);
    ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager);
    // All five views must exist. The message names only the layout, not which id failed.
    if (toolbar == null || subtitleText == null || donateTag == null || closeImage == null
        || viewPager == null) {
      throw new NullPointerException("Missing required view in activity_invoice_book_detail");
    }
    // Requires a LinearLayout root; any other type throws at this cast.
    return new ActivityInvoiceBookDetailBinding((LinearLayout) rootView, toolbar, subtitleText,
        donateTag, closeImage, viewPager);
  }
}
