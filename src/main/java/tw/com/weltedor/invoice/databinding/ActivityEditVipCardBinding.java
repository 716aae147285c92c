/*
 * Binds activity_edit_vip_card to typed fields. These are a toolbar, an avatar image with an
 * add-photo icon, name and email inputs, an error text, a footer group and a save button. The
 * footer's views sit in the nested Footer holder, built from the view with id footer, so its image
 * is reached as footer.vipCardViewContentImage. The constructor does all lookups once, whether it
 * is reached from inflate or from bind.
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

/** View binding of layout/activity_edit_vip_card.xml (the views ActivityEditVipCard looks up). */
public final class ActivityEditVipCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final com.google.android.material.appbar.MaterialToolbar toolbar;

  @NonNull
  public final android.widget.ImageView avatarImage;

  @NonNull
  public final android.widget.ImageView editVipCardAddPhotoIcon;

  @NonNull
  public final android.widget.EditText nameInput;

  @NonNull
  public final android.widget.EditText emailInput;

  @NonNull
  public final android.widget.TextView errorText;

  @NonNull
  public final Footer footer;

  @NonNull
  public final com.google.android.material.button.MaterialButton saveButton;

  private ActivityEditVipCardBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
    this.avatarImage = ViewBindings.findChildViewById(rootView, R.id.avatar_image);
    this.editVipCardAddPhotoIcon = ViewBindings.findChildViewById(rootView, R.id.edit_vip_card_add_photo_icon);
    this.nameInput = ViewBindings.findChildViewById(rootView, R.id.name_input);
    this.emailInput = ViewBindings.findChildViewById(rootView, R.id.email_input);
    this.errorText = ViewBindings.findChildViewById(rootView, R.id.error_text);
    // Found with findViewById, which also matches rootView itself. The result is typed as
    // LinearLayout through Footer's constructor parameter, so the footer view must be a
    // LinearLayout or the implicit cast throws.
    this.footer = new Footer(rootView.findViewById(R.id.footer));
    this.saveButton = ViewBindings.findChildViewById(rootView, R.id.save_button);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditVipCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditVipCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches by hand, so the returned root is the layout's own view.
    View root = inflater.inflate(R.layout.activity_edit_vip_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditVipCardBinding bind(@NonNull View rootView) {
    // Requires a LinearLayout root; the cast throws ClassCastException otherwise.
    return new ActivityEditVipCardBinding((LinearLayout) rootView);
  }

  /** The views of the footer group. */
  public static final class Footer {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final android.widget.ImageView vipCardViewContentImage;
    /**
     * Searches beneath the footer root only, so the image id must sit inside the footer group.
     */
    Footer(@NonNull LinearLayout root) {
      this.root = root;
      this.vipCardViewContentImage = ViewBindings.findChildViewById(root, R.id.vip_card_view_content_image);
    }
  }
}
