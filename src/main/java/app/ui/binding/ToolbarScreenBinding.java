/*
 * Binds the toolbar screen, a ConstraintLayout with a toolbar, two action buttons, an icon and
 * five text views, to typed non-null fields. inflate creates the toolbar_screen layout and
 * delegates to bind. bind resolves the nine children one after another in nested checks and builds
 * the holder only when all are found. Otherwise it throws a NullPointerException that names the
 * first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

/**
 * Holder for one toolbar-screen view tree. The private constructor means every instance has passed
 * the full set of lookups in bind.
 */
public final class ToolbarScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final MaterialButton actionButtonA;

    @NonNull
    public final MaterialButton actionButtonB;

    @NonNull
    public final TextView bodyTextA;

    @NonNull
    public final TextView bodyTextB;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * Typed as the AppCompat Toolbar, so a MaterialToolbar, which extends it, also passes the cast
     * in bind.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Five parameters are TextViews and two are MaterialButtons, so positional swaps within those
     * groups compile. The argument list in bind must stay aligned by name.
     */
    private ToolbarScreenBinding(
        @NonNull final ConstraintLayout root,
        @NonNull final MaterialButton actionButtonA,
        @NonNull final MaterialButton actionButtonB,
        @NonNull final TextView bodyTextA,
        @NonNull final TextView bodyTextB,
        @NonNull final TextView captionText,
        @NonNull final ImageView iconImage,
        @NonNull final TextView subtitleText,
        @NonNull final TextView titleText,
        @NonNull final Toolbar toolbar
    ) {
        this.root = root;
        this.actionButtonA = actionButtonA;
        this.actionButtonB = actionButtonB;
        this.bodyTextA = bodyTextA;
        this.bodyTextB = bodyTextB;
        this.captionText = captionText;
        this.iconImage = iconImage;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Checks the three header texts first, then the buttons and icon, then the body texts, and the
     * toolbar last. For example, if bodyTextB is missing, seven lookups succeed, resourceId holds
     * toolbar_screen_body_text_b, and the toolbar is never searched. Casting root to
     * ConstraintLayout happens only after all nine lookups succeed.
     */
    @NonNull
    public static ToolbarScreenBinding bind(@NonNull final View root) {
        // Keeps the id of the lookup in progress, so the single throw at the end can name
        // whichever child was missing.
        int resourceId;
        resourceId = ResourceIds.toolbar_screen_title_text;
        final var titleText = (TextView) ViewBindings.findChildViewById(root, resourceId);
        if (titleText != null) {
            resourceId = ResourceIds.toolbar_screen_subtitle_text;
            final var subtitleText = (TextView) ViewBindings.findChildViewById(root, resourceId);
            if (subtitleText != null) {
                resourceId = ResourceIds.toolbar_screen_caption_text;
                final var captionText = (TextView) ViewBindings.findChildViewById(root, resourceId);
                if (captionText != null) {
                    resourceId = ResourceIds.toolbar_screen_action_button_a;
                    final var actionButtonA = (MaterialButton) ViewBindings.findChildViewById(root, resourceId);
                    if (actionButtonA != null) {
                        resourceId = ResourceIds.toolbar_screen_icon_image;
                        // The icon is cast to ImageView, so any ImageView subclass under that id
                        // is accepted.
                        final var iconImage = (ImageView) ViewBindings.findChildViewById(root, resourceId);
                        if (iconImage != null) {
                            resourceId = ResourceIds.toolbar_screen_action_button_b;
                            final var actionButtonB = (MaterialButton) ViewBindings.findChildViewById(root, resourceId);
                            if (actionButtonB != null) {
                                resourceId = ResourceIds.toolbar_screen_body_text_a;
                                final var bodyTextA = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                if (bodyTextA != null) {
                                    resourceId = ResourceIds.toolbar_screen_body_text_b;
                                    final var bodyTextB = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                    if (bodyTextB != null) {
                                        resourceId = ResourceIds.toolbar_screen_toolbar;
                                        final var toolbar = (Toolbar) ViewBindings.findChildViewById(root, resourceId);
                                        if (toolbar != null) {
                                            // Reached only when all nine locals are non-null.
                                            // Argument order follows the constructor, not the
                                            // lookup sequence.
                                            return new ToolbarScreenBinding(
                                                (ConstraintLayout) root,
                                                actionButtonA,
                                                actionButtonB,
                                                bodyTextA,
                                                bodyTextB,
                                                captionText,
                                                iconImage,
                                                subtitleText,
                                                titleText,
                                                toolbar
                                            );
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on any failed lookup. getResourceName converts resourceId to its resource name
        // for the message.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(root.getResources().getResourceName(resourceId))
        );
    }

    /**
     * Inflates toolbar_screen against parent for layout parameters without attaching, so the
     * inflated root is returned for binding.
     */
    @NonNull
    public static ToolbarScreenBinding inflate(
        @NonNull final LayoutInflater layoutInflater,
        @Nullable final ViewGroup parent,
        final boolean attachToParent
    ) {
        final var root = layoutInflater.inflate(ResourceIdsPrimary.toolbar_screen, parent, false);
        // Manual attach. A null parent with attachToParent true throws NullPointerException at
        // addView.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding after attaching means a missing child throws when the root is already inside
        // parent.
        return bind(root);
    }
}
