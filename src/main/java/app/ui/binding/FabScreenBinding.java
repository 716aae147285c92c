/*
 * Binds the screen layout with three floating action buttons, a coordinator layout and three
 * ComposeViews to typed fields for seventeen required children under a ConstraintLayout root.
 * inflate creates the fab_screen layout and delegates to bind. bind resolves each child in a fixed
 * nested order and builds the holder only after all of them are found. A single throw at the end
 * reports the id of the first view that could not be found.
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
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

/**
 * Holder for one fab-screen view tree. The private constructor limits creation to bind and
 * inflate, so every field is set once and is non-null.
 */
public final class FabScreenBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * The three ComposeView fields are host views for Compose content. Each is resolved by its own
     * id, and none is created by this code.
     */
    @NonNull
    public final ComposeView composeBody;

    @NonNull
    public final ComposeView composeFooter;

    /**
     * Filled from the compose_header id, the same id the card-list binding uses for its header.
     * Lookups are scoped to the root passed in, so the shared name causes no clash between the two
     * layouts.
     */
    @NonNull
    public final ComposeView composeTop;

    /**
     * The coordinator layout and the content layout are separate required children, each resolved
     * by its own id and cast to its declared container class.
     */
    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView avatarImage;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final ImageView iconPrimary;

    /**
     * A ConstraintLayout Group helper, resolved by id like any view and cast to Group. Another
     * class under that id would throw ClassCastException.
     */
    @NonNull
    public final Group group;

    /**
     * Typed as plain View, and its lookup has no cast, so any view class with that id is accepted.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * The three FloatingActionButton fields are each cast separately. A missing one ends bind at
     * its place in the lookup order.
     */
    @NonNull
    public final FloatingActionButton fabPrimary;

    @NonNull
    public final FloatingActionButton fabSecondary;

    @NonNull
    public final FloatingActionButton fabTertiary;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Parameters follow the same order as the lookups in bind, unlike the order of the field
     * declarations. The assignments go by name, so field order has no effect. Several parameters
     * share the ImageView, ComposeView or FloatingActionButton type, so a positional swap between
     * two of them would still compile.
     */
    private FabScreenBinding(
        @NonNull final ConstraintLayout root,
        @NonNull final ComposeView composeTop,
        @NonNull final ConstraintLayout contentLayout,
        @NonNull final CoordinatorLayout coordinatorLayout,
        @NonNull final ComposeView composeBody,
        @NonNull final FloatingActionButton fabPrimary,
        @NonNull final Group group,
        @NonNull final FloatingActionButton fabSecondary,
        @NonNull final View divider,
        @NonNull final FloatingActionButton fabTertiary,
        @NonNull final ImageView iconPrimary,
        @NonNull final ImageView avatarImage,
        @NonNull final TextView titleText,
        @NonNull final ImageView badgeImage,
        @NonNull final TextView subtitleText,
        @NonNull final Toolbar toolbar,
        @NonNull final ImageView backgroundImage,
        @NonNull final ComposeView composeFooter
    ) {
        this.root = root;
        this.composeTop = composeTop;
        this.contentLayout = contentLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.composeBody = composeBody;
        this.fabPrimary = fabPrimary;
        this.group = group;
        this.fabSecondary = fabSecondary;
        this.divider = divider;
        this.fabTertiary = fabTertiary;
        this.iconPrimary = iconPrimary;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
        this.badgeImage = badgeImage;
        this.subtitleText = subtitleText;
        this.toolbar = toolbar;
        this.backgroundImage = backgroundImage;
        this.composeFooter = composeFooter;
    }

    /**
     * Returns the root from bind, typed as ConstraintLayout. The coordinator layout is a separate
     * child, not the root.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Performs seventeen dependent lookups. For example, if badgeImage is absent, the lookups from
     * composeTop through titleText succeed, resourceId holds fab_screen_badge_image, and
     * subtitleText, toolbar, backgroundImage and composeFooter are never searched. The thrown
     * message then names that badge id. The root cast to ConstraintLayout comes last, inside the
     * constructor call.
     */
    @NonNull
    public static FabScreenBinding bind(@NonNull final View root) {
        // Updated before each lookup so it always holds the id of the lookup being tried, which is
        // the one named if it returns null.
        int resourceId;
        resourceId = ResourceIds.compose_header;
        // Uses the compose_header id rather than an id with the fab_screen prefix, so this layout
        // must give that id to its top ComposeView.
        final var composeTop = (ComposeView) ViewBindings.findChildViewById(root, resourceId);
        if (composeTop != null) {
            resourceId = ResourceIds.fab_screen_content_layout;
            final var contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, resourceId);
            if (contentLayout != null) {
                resourceId = ResourceIds.fab_screen_coordinator;
                final var coordinatorLayout = (CoordinatorLayout) ViewBindings.findChildViewById(root, resourceId);
                if (coordinatorLayout != null) {
                    resourceId = ResourceIds.fab_screen_compose_body;
                    final var composeBody = (ComposeView) ViewBindings.findChildViewById(root, resourceId);
                    if (composeBody != null) {
                        resourceId = ResourceIds.fab_screen_fab_primary;
                        final var fabPrimary = (FloatingActionButton) ViewBindings.findChildViewById(root, resourceId);
                        if (fabPrimary != null) {
                            resourceId = ResourceIds.fab_screen_group;
                            // Group is found beneath root and cast like any other child. A missing
                            // Group stops the chain before the second button is checked.
                            final var group = (Group) ViewBindings.findChildViewById(root, resourceId);
                            if (group != null) {
                                resourceId = ResourceIds.fab_screen_fab_secondary;
                                final var fabSecondary = (FloatingActionButton) ViewBindings.findChildViewById(root, resourceId);
                                if (fabSecondary != null) {
                                    resourceId = ResourceIds.fab_screen_divider;
                                    // Left uncast because the field is typed as plain View.
                                    final var divider = ViewBindings.findChildViewById(root, resourceId);
                                    if (divider != null) {
                                        resourceId = ResourceIds.fab_screen_fab_tertiary;
                                        final var fabTertiary = (FloatingActionButton) ViewBindings.findChildViewById(root, resourceId);
                                        if (fabTertiary != null) {
                                            resourceId = ResourceIds.fab_screen_icon_primary;
                                            final var iconPrimary = (ImageView) ViewBindings.findChildViewById(root, resourceId);
                                            if (iconPrimary != null) {
                                                resourceId = ResourceIds.fab_screen_avatar_image;
                                                final var avatarImage = (ImageView) ViewBindings.findChildViewById(root, resourceId);
                                                if (avatarImage != null) {
                                                    resourceId = ResourceIds.fab_screen_title_text;
                                                    final var titleText = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                    if (titleText != null) {
                                                        resourceId = ResourceIds.fab_screen_badge_image;
                                                        final var badgeImage = (ImageView) ViewBindings.findChildViewById(root, resourceId);
                                                        if (badgeImage != null) {
                                                            resourceId = ResourceIds.fab_screen_subtitle_text;
                                                            final var subtitleText = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                            if (subtitleText != null) {
                                                                resourceId = ResourceIds.fab_screen_toolbar;
                                                                final var toolbar = (Toolbar) ViewBindings.findChildViewById(root, resourceId);
                                                                if (toolbar != null) {
                                                                    resourceId = ResourceIds.fab_screen_background_image;
                                                                    final var backgroundImage = (ImageView) ViewBindings.findChildViewById(root, resourceId);
                                                                    if (backgroundImage != null) {
                                                                        resourceId = ResourceIds.fab_screen_compose_footer;
                                                                        // The footer ComposeView is the last lookup, so it
                                                                        // is reported missing only when all sixteen earlier
                                                                        // views are present.
                                                                        final var composeFooter = (ComposeView) ViewBindings.findChildViewById(root, resourceId);
                                                                        if (composeFooter != null) {
                                                                            // Constructed only when every local is non-null. The
                                                                            // argument list mirrors the constructor's parameter
                                                                            // order one to one.
                                                                            return new FabScreenBinding(
                                                                                (ConstraintLayout) root,
                                                                                composeTop,
                                                                                contentLayout,
                                                                                coordinatorLayout,
                                                                                composeBody,
                                                                                fabPrimary,
                                                                                group,
                                                                                fabSecondary,
                                                                                divider,
                                                                                fabTertiary,
                                                                                iconPrimary,
                                                                                avatarImage,
                                                                                titleText,
                                                                                badgeImage,
                                                                                subtitleText,
                                                                                toolbar,
                                                                                backgroundImage,
                                                                                composeFooter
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
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on any failed lookup. getResourceName turns resourceId into a full resource name
        // for the message.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(root.getResources().getResourceName(resourceId))
        );
    }

    /**
     * Inflates fab_screen with parent for layout parameters but without attaching, so the returned
     * view is this layout's root rather than parent.
     */
    @NonNull
    public static FabScreenBinding inflate(
        @NonNull final LayoutInflater layoutInflater,
        @Nullable final ViewGroup parent,
        final boolean attachToParent
    ) {
        final var root = layoutInflater.inflate(ResourceIdsPrimary.fab_screen, parent, false);
        // A null parent with attachToParent true makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after the optional attach, so a missing child throws after the view has
        // been added to parent.
        return bind(root);
    }
}
