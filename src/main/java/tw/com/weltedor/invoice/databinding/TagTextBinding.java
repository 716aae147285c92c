/*
 * Binds the tag_text layout, a LinearLayout root holding one TextView with id tag_text. bind finds
 * that text view first and passes it to the private constructor. An instance is therefore created
 * only when that child was found.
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

/** One tag chip of a reward row in the invoice detail. */
public final class TagTextBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView tagText;

  private TagTextBinding(@NonNull LinearLayout rootView, @NonNull TextView tagText) {
    this.rootView = rootView;
    this.tagText = tagText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TagTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The false flag keeps inflate returning the new root, which bind needs. Attaching to parent
    // happens afterwards, only when requested.
    View root = inflater.inflate(R.layout.tag_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagTextBinding bind(@NonNull View rootView) {
    TextView tagText = ViewBindings.findChildViewById(rootView, R.id.tag_text);
    // A layout without the tag_text child fails fast here, so no binding is created with a null
    // tagText.
    if (tagText == null) {
      throw new NullPointerException("Missing required view in tag_text");
    }
    return new TagTextBinding((LinearLayout) rootView, tagText);
  }
}
