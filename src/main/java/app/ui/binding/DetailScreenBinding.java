/*
 * Binds the detail-screen layout, a ConstraintLayout holding twenty-two required child views, to
 * public typed fields. inflate builds the detail_screen layout, optionally attaches it to a
 * parent, and passes the result to bind. bind resolves the children in a fixed nested order and
 * constructs the holder only at the innermost level, after every lookup has returned a view. If
 * any lookup fails, control falls out of the nesting to a single throw, whose message is built
 * from the id of the last lookup attempted.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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
 * Holder for one detail-screen view tree. Construction is private, so a holder exists only after
 * bind has verified every child. After that, each field can be used without null checks for as
 * long as the tree is kept.
 */
public final class DetailScreenBinding implements ViewBinding {
    /**
     * The outer layout passed to bind, exposed through getRoot. It is distinct from innerLayout,
     * which is a ConstraintLayout found beneath it.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final MaterialButton actionButtonA;

    @NonNull
    public final MaterialButton actionButtonB;

    @NonNull
    public final ConstraintLayout innerLayout;

    @NonNull
    public final TextView detailTextA;

    @NonNull
    public final TextView detailTextB;

    @NonNull
    public final TextView detailTextC;

    @NonNull
    public final TextView detailTextD;

    /**
     * Divider and spacer fields are typed as plain View, and their lookups have no cast, so any
     * view class with the matching id is accepted.
     */
    @NonNull
    public final View dividerA;

    @NonNull
    public final View dividerB;

    @NonNull
    public final TextView labelText;

    /**
     * Both progress fields are cast to ProgressBar, so a view of an unrelated class under those
     * ids fails in bind with ClassCastException.
     */
    @NonNull
    public final ProgressBar progressA;

    @NonNull
    public final ProgressBar progressB;

    @NonNull
    public final View spacerA;

    @NonNull
    public final View spacerB;

    @NonNull
    public final View spacerC;

    @NonNull
    public final View spacerD;

    @NonNull
    public final TextView statusText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * Typed as the AppCompat Toolbar, so any subclass of it in the layout also passes the cast.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final TextView valueText;

    /**
     * Assigns the resolved views as given. Parameter order differs from the lookup order in bind,
     * and ten parameters are TextViews and six are plain Views. An argument swapped within one of
     * those groups compiles and lands in the wrong field.
     */
    private DetailScreenBinding(
        @NonNull final ConstraintLayout root,
        @NonNull final MaterialButton actionButtonA,
        @NonNull final MaterialButton actionButtonB,
        @NonNull final ConstraintLayout innerLayout,
        @NonNull final TextView detailTextA,
        @NonNull final TextView detailTextB,
        @NonNull final TextView detailTextC,
        @NonNull final TextView detailTextD,
        @NonNull final View dividerA,
        @NonNull final View dividerB,
        @NonNull final TextView labelText,
        @NonNull final ProgressBar progressA,
        @NonNull final ProgressBar progressB,
        @NonNull final View spacerA,
        @NonNull final View spacerB,
        @NonNull final View spacerC,
        @NonNull final View spacerD,
        @NonNull final TextView statusText,
        @NonNull final TextView subtitleText,
        @NonNull final TextView titleText,
        @NonNull final Toolbar toolbar,
        @NonNull final TextView captionText,
        @NonNull final TextView valueText
    ) {
        this.root = root;
        this.actionButtonA = actionButtonA;
        this.actionButtonB = actionButtonB;
        this.innerLayout = innerLayout;
        this.detailTextA = detailTextA;
        this.detailTextB = detailTextB;
        this.detailTextC = detailTextC;
        this.detailTextD = detailTextD;
        this.dividerA = dividerA;
        this.dividerB = dividerB;
        this.labelText = labelText;
        this.progressA = progressA;
        this.progressB = progressB;
        this.spacerA = spacerA;
        this.spacerB = spacerB;
        this.spacerC = spacerC;
        this.spacerD = spacerD;
        this.statusText = statusText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.toolbar = toolbar;
        this.captionText = captionText;
        this.valueText = valueText;
    }

    /**
     * Returns the root given to bind, narrowed to ConstraintLayout through a covariant override of
     * the ViewBinding method.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Runs twenty-two lookups, one per nesting level, each entered only when the previous view was
     * found. For example, if progressA is missing, the lookups up to valueText succeed, resourceId
     * holds detail_progress_a, and the eight lookups after it never run. The exception then names
     * detail_progress_a. The cast of root to ConstraintLayout happens last, so a root of another
     * class fails only once every child has been found.
     */
    @NonNull
    public static DetailScreenBinding bind(@NonNull final View root) {
        // Tracks the id being looked up so the single throw at the end can name whichever view was
        // missing, without a separate throw at each level.
        int resourceId;
        resourceId = ResourceIds.detail_title_text;
        final var titleText = (TextView) ViewBindings.findChildViewById(root, resourceId);
        if (titleText != null) {
            resourceId = ResourceIds.detail_subtitle_text;
            final var subtitleText = (TextView) ViewBindings.findChildViewById(root, resourceId);
            if (subtitleText != null) {
                resourceId = ResourceIds.detail_divider_a;
                // No cast here, since the field is a plain View. The same holds for the second
                // divider and the four spacers.
                final var dividerA = ViewBindings.findChildViewById(root, resourceId);
                if (dividerA != null) {
                    resourceId = ResourceIds.detail_divider_b;
                    final var dividerB = ViewBindings.findChildViewById(root, resourceId);
                    if (dividerB != null) {
                        resourceId = ResourceIds.detail_label_text;
                        final var labelText = (TextView) ViewBindings.findChildViewById(root, resourceId);
                        if (labelText != null) {
                            resourceId = ResourceIds.detail_action_button_a;
                            final var actionButtonA = (MaterialButton) ViewBindings.findChildViewById(root, resourceId);
                            if (actionButtonA != null) {
                                resourceId = ResourceIds.detail_spacer_a;
                                final var spacerA = ViewBindings.findChildViewById(root, resourceId);
                                if (spacerA != null) {
                                    resourceId = ResourceIds.detail_spacer_b;
                                    final var spacerB = ViewBindings.findChildViewById(root, resourceId);
                                    if (spacerB != null) {
                                        resourceId = ResourceIds.detail_spacer_c;
                                        final var spacerC = ViewBindings.findChildViewById(root, resourceId);
                                        if (spacerC != null) {
                                            resourceId = ResourceIds.detail_inner_layout;
                                            // innerLayout is looked up by id beneath root like any
                                            // other child. It is cast to ConstraintLayout, so a
                                            // different container class under that id fails here.
                                            final var innerLayout = (ConstraintLayout) ViewBindings.findChildViewById(root, resourceId);
                                            if (innerLayout != null) {
                                                resourceId = ResourceIds.detail_action_button_b;
                                                final var actionButtonB = (MaterialButton) ViewBindings.findChildViewById(root, resourceId);
                                                if (actionButtonB != null) {
                                                    resourceId = ResourceIds.detail_spacer_d;
                                                    final var spacerD = ViewBindings.findChildViewById(root, resourceId);
                                                    if (spacerD != null) {
                                                        resourceId = ResourceIds.detail_value_text;
                                                        final var valueText = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                        if (valueText != null) {
                                                            resourceId = ResourceIds.detail_progress_a;
                                                            final var progressA = (ProgressBar) ViewBindings.findChildViewById(root, resourceId);
                                                            if (progressA != null) {
                                                                resourceId = ResourceIds.detail_caption_text;
                                                                final var captionText = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                if (captionText != null) {
                                                                    resourceId = ResourceIds.detail_progress_b;
                                                                    final var progressB = (ProgressBar) ViewBindings.findChildViewById(root, resourceId);
                                                                    if (progressB != null) {
                                                                        resourceId = ResourceIds.detail_status_text;
                                                                        final var statusText = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                        if (statusText != null) {
                                                                            resourceId = ResourceIds.detail_text_a;
                                                                            // The four detail texts are resolved back to back. A
                                                                            // missing one stops the chain before the toolbar is
                                                                            // checked.
                                                                            final var detailTextA = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                            if (detailTextA != null) {
                                                                                resourceId = ResourceIds.detail_text_b;
                                                                                final var detailTextB = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                if (detailTextB != null) {
                                                                                    resourceId = ResourceIds.detail_text_c;
                                                                                    final var detailTextC = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                    if (detailTextC != null) {
                                                                                        resourceId = ResourceIds.detail_text_d;
                                                                                        final var detailTextD = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                                                                        if (detailTextD != null) {
                                                                                            resourceId = ResourceIds.detail_toolbar;
                                                                                            // The toolbar is checked last, so a missing toolbar
                                                                                            // is reported only after all twenty-one other views
                                                                                            // are present.
                                                                                            final var toolbar = (Toolbar) ViewBindings.findChildViewById(root, resourceId);
                                                                                            if (toolbar != null) {
                                                                                                // Only reached when every local is non-null, which
                                                                                                // is what makes the @NonNull field annotations hold.
                                                                                                return new DetailScreenBinding(
                                                                                                    (ConstraintLayout) root,
                                                                                                    actionButtonA,
                                                                                                    actionButtonB,
                                                                                                    innerLayout,
                                                                                                    detailTextA,
                                                                                                    detailTextB,
                                                                                                    detailTextC,
                                                                                                    detailTextD,
                                                                                                    dividerA,
                                                                                                    dividerB,
                                                                                                    labelText,
                                                                                                    progressA,
                                                                                                    progressB,
                                                                                                    spacerA,
                                                                                                    spacerB,
                                                                                                    spacerC,
                                                                                                    spacerD,
                                                                                                    statusText,
                                                                                                    subtitleText,
                                                                                                    titleText,
                                                                                                    toolbar,
                                                                                                    captionText,
                                                                                                    valueText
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
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null. getResourceName converts the int id held in
        // resourceId into a readable resource name for the message.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(root.getResources().getResourceName(resourceId))
        );
    }

    /**
     * Inflates detail_screen against parent without attaching, so the inflater can apply layout
     * parameters from parent while still returning the layout's own root.
     */
    @NonNull
    public static DetailScreenBinding inflate(
        @NonNull final LayoutInflater layoutInflater,
        @Nullable final ViewGroup parent,
        final boolean attachToParent
    ) {
        final var root = layoutInflater.inflate(ResourceIdsPrimary.detail_screen, parent, false);
        // Attachment is manual. A null parent together with attachToParent true makes addView
        // throw NullPointerException before bind is reached.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attachment, so a failing lookup throws after the root has already been
        // added to parent.
        return bind(root);
    }
}
