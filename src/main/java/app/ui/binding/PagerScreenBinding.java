/*
 * Binds the pager screen, a ConstraintLayout with a ViewPager2, a MaterialToolbar, four buttons
 * and two text views, to typed non-null fields. inflate creates the pager_screen layout and passes
 * it to bind. bind checks the eight children in a fixed nested order, constructs the holder only
 * when all are present, and otherwise throws with the id of the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

/**
 * Holder for one pager-screen view tree. Instances are created only through bind or inflate, after
 * all eight children have been resolved.
 */
public final class PagerScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final MaterialButton buttonA;

    @NonNull
    public final MaterialButton buttonB;

    @NonNull
    public final MaterialButton buttonC;

    @NonNull
    public final MaterialButton buttonD;

    /**
     * Cast to MaterialToolbar, so a plain AppCompat Toolbar under this id would fail bind with
     * ClassCastException.
     */
    @NonNull
    public final MaterialToolbar appToolbar;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * The ViewPager2 itself. Adapter and page setup happen outside this holder.
     */
    @NonNull
    public final ViewPager2 pager;

    /**
     * The four button parameters share the MaterialButton type, so swapping two at the call site
     * would compile and silently exchange the fields.
     */
    private PagerScreenBinding(
        @NonNull final ConstraintLayout root,
        @NonNull final MaterialButton buttonA,
        @NonNull final MaterialButton buttonB,
        @NonNull final MaterialButton buttonC,
        @NonNull final MaterialButton buttonD,
        @NonNull final MaterialToolbar appToolbar,
        @NonNull final TextView subtitleText,
        @NonNull final TextView titleText,
        @NonNull final ViewPager2 pager
    ) {
        this.root = root;
        this.buttonA = buttonA;
        this.buttonB = buttonB;
        this.buttonC = buttonC;
        this.buttonD = buttonD;
        this.appToolbar = appToolbar;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.pager = pager;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Lookups alternate between texts and buttons, and their order decides which id is reported.
     * For example, with buttonC missing, the title text, buttonA, the subtitle text and buttonB
     * are found, resourceId holds pager_button_c, and the toolbar and pager are never searched.
     * The root is cast to ConstraintLayout only after every child is found.
     */
    @NonNull
    public static PagerScreenBinding bind(@NonNull final View root) {
        int resourceId;
        resourceId = ResourceIds.pager_title_text;
        final var titleText = (TextView) ViewBindings.findChildViewById(root, resourceId);
        if (titleText != null) {
            resourceId = ResourceIds.pager_button_a;
            final var buttonA = (MaterialButton) ViewBindings.findChildViewById(root, resourceId);
            if (buttonA != null) {
                resourceId = ResourceIds.pager_subtitle_text;
                final var subtitleText = (TextView) ViewBindings.findChildViewById(root, resourceId);
                if (subtitleText != null) {
                    resourceId = ResourceIds.pager_button_b;
                    final var buttonB = (MaterialButton) ViewBindings.findChildViewById(root, resourceId);
                    if (buttonB != null) {
                        resourceId = ResourceIds.pager_button_c;
                        final var buttonC = (MaterialButton) ViewBindings.findChildViewById(root, resourceId);
                        if (buttonC != null) {
                            resourceId = ResourceIds.pager_button_d;
                            final var buttonD = (MaterialButton) ViewBindings.findChildViewById(root, resourceId);
                            if (buttonD != null) {
                                resourceId = ResourceIds.pager_toolbar;
                                final var appToolbar = (MaterialToolbar) ViewBindings.findChildViewById(root, resourceId);
                                if (appToolbar != null) {
                                    resourceId = ResourceIds.pager_view_pager;
                                    final var pager = (ViewPager2) ViewBindings.findChildViewById(root, resourceId);
                                    if (pager != null) {
                                        // Only reached with all eight locals non-null, which keeps
                                        // the @NonNull annotations accurate.
                                        return new PagerScreenBinding(
                                            (ConstraintLayout) root,
                                            buttonA,
                                            buttonB,
                                            buttonC,
                                            buttonD,
                                            appToolbar,
                                            subtitleText,
                                            titleText,
                                            pager
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on the first null lookup. The message uses the resource name of the id in
        // resourceId.
        throw new NullPointerException(
            "Missing required view with ID: " + root.getResources().getResourceName(resourceId)
        );
    }

    /**
     * Inflates pager_screen without attaching, so the layout's own root is returned and bound.
     * parent is used for layout parameters.
     */
    @NonNull
    public static PagerScreenBinding inflate(
        @NonNull final LayoutInflater layoutInflater,
        @Nullable final ViewGroup parent,
        final boolean attachToParent
    ) {
        final var root = layoutInflater.inflate(ResourceIdsPrimary.pager_screen, parent, false);
        if (attachToParent) {
            // parent must be non-null here, otherwise addView throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }
}
