/*
 * Binds activity_city_map, whose root is a LinearLayout, to typed fields. These cover a toolbar
 * and back button, a spinner, five texts, a divider, images with the left and right sprite views,
 * and a NestedScrollView with a LinearLayout of share content. inflate creates the tree and passes
 * it to bind, which wraps it through the constructor. The constructor looks every view up once.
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

/** View binding of layout/activity_city_map.xml (the views ActivityCityMap looks up). */
public final class ActivityCityMapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final com.google.android.material.appbar.MaterialToolbar toolbar;

  @NonNull
  public final com.google.android.material.button.MaterialButton backButton;

  @NonNull
  public final android.widget.Spinner spinner;

  @NonNull
  public final android.widget.TextView textOne;

  @NonNull
  public final android.widget.TextView textTwo;

  @NonNull
  public final android.widget.TextView textThree;

  @NonNull
  public final android.widget.TextView textFour;

  @NonNull
  public final android.widget.TextView textFive;

  @NonNull
  public final android.view.View dividerTwo;

  @NonNull
  public final android.widget.ImageView imageOne;

  @NonNull
  public final android.view.View cityMapSpriteLeft;

  @NonNull
  public final android.widget.ImageView imageTwo;

  @NonNull
  public final android.view.View cityMapSpriteRight;

  @NonNull
  public final android.widget.ImageView imageFour;

  @NonNull
  public final androidx.core.widget.NestedScrollView cityMapShareLayout;

  @NonNull
  public final android.widget.LinearLayout cityMapShareContent;

  /**
   * Each lookup searches beneath this root by id. Ids such as toolbar also appear in other
   * layouts, but each search is confined to this tree.
   */
  private ActivityCityMapBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
    this.backButton = ViewBindings.findChildViewById(rootView, R.id.back_button);
    this.spinner = ViewBindings.findChildViewById(rootView, R.id.spinner);
    this.textOne = ViewBindings.findChildViewById(rootView, R.id.text_one);
    this.textTwo = ViewBindings.findChildViewById(rootView, R.id.text_two);
    this.textThree = ViewBindings.findChildViewById(rootView, R.id.text_three);
    this.textFour = ViewBindings.findChildViewById(rootView, R.id.text_four);
    this.textFive = ViewBindings.findChildViewById(rootView, R.id.text_five);
    this.dividerTwo = ViewBindings.findChildViewById(rootView, R.id.divider_two);
    this.imageOne = ViewBindings.findChildViewById(rootView, R.id.image_one);
    this.cityMapSpriteLeft = ViewBindings.findChildViewById(rootView, R.id.city_map_sprite_left);
    this.imageTwo = ViewBindings.findChildViewById(rootView, R.id.image_two);
    this.cityMapSpriteRight = ViewBindings.findChildViewById(rootView, R.id.city_map_sprite_right);
    this.imageFour = ViewBindings.findChildViewById(rootView, R.id.image_four);
    this.cityMapShareLayout = ViewBindings.findChildViewById(rootView, R.id.city_map_share_layout);
    this.cityMapShareContent = ViewBindings.findChildViewById(rootView, R.id.city_map_share_content);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCityMapBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root is neither attached nor given parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCityMapBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here because with true LayoutInflater returns the parent, and bind
    // would then cast and search the wrong view.
    View root = inflater.inflate(R.layout.activity_city_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCityMapBinding bind(@NonNull View rootView) {
    // Throws ClassCastException unless rootView is a LinearLayout.
    return new ActivityCityMapBinding((LinearLayout) rootView);
  }
}
