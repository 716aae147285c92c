/*
 * Binds the pager screen: inflate builds ResourceIdsPrimary.mainPagerLayout and passes the root to
 * bind. bind locates the title and subtitle texts, a MaterialToolbar, a ViewPager2 and a close
 * image, and returns a binding only when all five exist. The first absent view ends the lookup
 * with an exception naming its resource, so callers get either a binding with every field set or
 * no binding at all.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

import com.google.android.material.appbar.MaterialToolbar;

public final class MainPagerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView closeImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * bind only finds the pager; attaching an adapter or page callbacks is left to the caller.
     */
    @NonNull
    public final ViewPager2 viewPager;

    /**
     * titleText and subtitleText are both TextView, so their order here must match the call at the
     * end of bind, or each text would land in the other's field without a compile error.
     */
    private MainPagerBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView closeImage, @NonNull TextView subtitleText,
            @NonNull TextView titleText, @NonNull MaterialToolbar toolbar,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.closeImage = closeImage;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses the parent only for layout params while inflating, then adds the root itself when
        // attachToParent is true; that case needs a non-null parent.
        View root = inflater.inflate(ResourceIdsPrimary.mainPagerLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MainPagerBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // If the toolbar and the close image are both absent, the block exits at mainPagerToolbar,
        // the third lookup, so only that name appears in the exception.
        missingId: {
            id = ResourceIds.mainPagerTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.mainPagerSubtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.mainPagerToolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = ResourceIds.mainPagerViewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            id = ResourceIds.mainPagerCloseImage;
            AppCompatImageView closeImage = ViewBindings.findChildViewById(rootView, id);
            if (closeImage == null) {
                break missingId;
            }

            // Requires a ConstraintLayout root; the cast throws ClassCastException for any other
            // root type.
            return new MainPagerBinding((ConstraintLayout) rootView, closeImage, subtitleText,
                    titleText, toolbar, viewPager);
        }
        // getResourceName turns the failing id into a readable package:type/entry name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
