/*
 * Binds fragment_invoice_book_detail: six text views, a LinearProgressIndicator, a ProgressBar, a
 * RecyclerView and a ComposeView under a LinearLayout root. Unlike the bindings that look views up
 * in their constructor, bind here resolves all ten views first and throws if any is absent. Only
 * then does it call the private constructor, which just stores what it is given. The inflate
 * overloads create and optionally attach the root and then defer to bind, so every instance has
 * all ten fields set.
 */
package tw.com.weltedor.invoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import tw.com.weltedor.invoice.R;

/** One invoice page of the book detail: header (store, number, date, source, category, seller), the item list and the sheet/dialog host. */
public final class FragmentInvoiceBookDetailBinding implements ViewBinding {
  /**
   * These fields carry no nullness annotations, but bind is the only caller of the constructor and
   * ensures each one is non-null.
   */
  private final LinearLayout rootView;
  public final TextView merchantName;
  public final TextView invoiceBookDetailSellerName;
  public final TextView invoiceAmount;
  public final TextView invoiceType;
  public final TextView invoiceStatus;
  public final TextView winningRecord;
  public final LinearProgressIndicator progressIndicator;
  public final ProgressBar invoiceBookDetailProgressBar;
  public final RecyclerView bookmarkRecyclerView;
  public final ComposeView composeView;

  /**
   * Takes views that are already found and does no lookup or check itself, so its caller must pass
   * non-null views.
   */
  private FragmentInvoiceBookDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView merchantName, @NonNull TextView invoiceBookDetailSellerName, @NonNull TextView invoiceAmount, @NonNull TextView invoiceType, @NonNull TextView invoiceStatus, @NonNull TextView winningRecord, @NonNull LinearProgressIndicator progressIndicator, @NonNull ProgressBar invoiceBookDetailProgressBar, @NonNull RecyclerView bookmarkRecyclerView, @NonNull ComposeView composeView) {
    this.rootView = rootView;
    this.merchantName = merchantName;
    this.invoiceBookDetailSellerName = invoiceBookDetailSellerName;
    this.invoiceAmount = invoiceAmount;
    this.invoiceType = invoiceType;
    this.invoiceStatus = invoiceStatus;
    this.winningRecord = winningRecord;
    this.progressIndicator = progressIndicator;
    this.invoiceBookDetailProgressBar = invoiceBookDetailProgressBar;
    this.bookmarkRecyclerView = bookmarkRecyclerView;
    this.composeView = composeView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInvoiceBookDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInvoiceBookDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // At this point parent is used only for layout params; bind then runs on the root whether or
    // not it was added.
    View root = inflater.inflate(R.layout.fragment_invoice_book_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInvoiceBookDetailBinding bind(@NonNull View rootView) {
    // findChildViewById returns null both for an absent id and for a root that is not a ViewGroup,
    // so either case reaches the check below.
    TextView merchantName = ViewBindings.findChildViewById(rootView, R.id.merchant_name);
    TextView invoiceBookDetailSellerName = ViewBindings.findChildViewById(rootView, R.id.invoice_book_detail_seller_name);
    TextView invoiceAmount = ViewBindings.findChildViewById(rootView, R.id.invoice_amount);
    TextView invoiceType = ViewBindings.findChildViewById(rootView, R.id.invoice_type);
    TextView invoiceStatus = ViewBindings.findChildViewById(rootView, R.id.invoice_status);
    TextView winningRecord = ViewBindings.findChildViewById(rootView, R.id.winning_record);
    LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, R.id.progress_indicator);
    ProgressBar invoiceBookDetailProgressBar = ViewBindings.findChildViewById(rootView, R.id.invoice_book_detail_progress_bar);
    RecyclerView bookmarkRecyclerView = ViewBindings.findChildViewById(rootView, R.id.bookmark_recycler_view);
    ComposeView composeView = ViewBindings.findChildViewById(rootView, R.id.compose_view);
    // The check is combined, so the exception names the layout but not the absent view. A layout
    // without compose_view throws the same message as one without merchant_name.
    if (merchantName == null || invoiceBookDetailSellerName == null || invoiceAmount == null || invoiceType == null || invoiceStatus == null || winningRecord == null || progressIndicator == null || invoiceBookDetailProgressBar == null || bookmarkRecyclerView == null || composeView == null) {
      throw new NullPointerException("Missing required view in fragment_invoice_book_detail");
    }
    // The cast comes after the check, so a root that has all ten ids but is not a LinearLayout
    // fails with ClassCastException instead.
    return new FragmentInvoiceBookDetailBinding((LinearLayout) rootView, merchantName, invoiceBookDetailSellerName, invoiceAmount, invoiceType, invoiceStatus, winningRecord, progressIndicator, invoiceBookDetailProgressBar, bookmarkRecyclerView, composeView);
  }
}
