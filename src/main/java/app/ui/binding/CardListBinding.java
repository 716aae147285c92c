/*
 * Binds the list-card layout to typed, non-null references for its ten named child views. Callers
 * either pass an existing root view to bind or call inflate, which builds the card_list layout and
 * then hands it to bind. bind looks the children up one at a time beneath the root. It builds the
 * holder only after every lookup has succeeded and otherwise throws, so a half-filled object is
 * never returned.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

/**
 * Holder for one card-list view tree. The private constructor means instances come only from bind
 * or inflate, and every public field points into the same tree that getRoot returns.
 */
public final class CardListBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final CircularProgressIndicator loadingIndicator;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final ComposeView composeHeader;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final TextView footerTextA;

    @NonNull
    public final TextView footerTextB;

    @NonNull
    public final TextView footerTextC;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * Stores views that are already resolved and checks nothing itself, relying on bind to have
     * rejected every null before calling it.
     */
    private CardListBinding(
        @NonNull final ConstraintLayout root,
        @NonNull final CircularProgressIndicator loadingIndicator,
        @NonNull final MaterialCardView cardView,
        @NonNull final ComposeView composeHeader,
        @NonNull final RecyclerView itemList,
        @NonNull final TextView emptyText,
        @NonNull final TextView footerTextA,
        @NonNull final TextView footerTextB,
        @NonNull final TextView footerTextC,
        @NonNull final TextView subtitleText,
        @NonNull final TextView titleText
    ) {
        this.root = root;
        this.loadingIndicator = loadingIndicator;
        this.cardView = cardView;
        this.composeHeader = composeHeader;
        this.itemList = itemList;
        this.emptyText = emptyText;
        this.footerTextA = footerTextA;
        this.footerTextB = footerTextB;
        this.footerTextC = footerTextC;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return this.root;
    }

    /**
     * Resolves each required child in a fixed order and returns a holder only when all ten are
     * found. The order decides what gets reported: if both the title text and footerTextC are
     * absent, the exception names the title text's id, because it is checked first and the method
     * stops there. A child of the wrong class fails with ClassCastException at its cast instead. A
     * root that is not a ConstraintLayout fails at the final cast, even after every child is
     * found.
     */
    @NonNull
    public static CardListBinding bind(@NonNull final View root) {
        // Holds the id of the latest lookup, so when the nested checks fall through, the message
        // names exactly the view that came back null.
        int resourceId;
        resourceId = ResourceIds.card_list_title_text;
        // The search runs beneath root, so an id that other layouts also use, such as
        // compose_header, resolves only within this tree.
        final var titleText = (TextView) ViewBindings.findChildViewById(root, resourceId);
        if (titleText != null) {
            resourceId = ResourceIds.compose_header;
            final var composeHeader = (ComposeView) ViewBindings.findChildViewById(root, resourceId);
            if (composeHeader != null) {
                resourceId = ResourceIds.card_list_subtitle_text;
                final var subtitleText = (TextView) ViewBindings.findChildViewById(root, resourceId);
                if (subtitleText != null) {
                    resourceId = ResourceIds.card_list_loading_indicator;
                    final var loadingIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(root, resourceId);
                    if (loadingIndicator != null) {
                        resourceId = ResourceIds.card_list_empty_text;
                        final var emptyText = (TextView) ViewBindings.findChildViewById(root, resourceId);
                        if (emptyText != null) {
                            resourceId = ResourceIds.card_list_item_list;
                            final var itemList = (RecyclerView) ViewBindings.findChildViewById(root, resourceId);
                            if (itemList != null) {
                                resourceId = ResourceIds.card_list_footer_text_a;
                                final var footerTextA = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                if (footerTextA != null) {
                                    resourceId = ResourceIds.card_list_footer_text_b;
                                    final var footerTextB = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                    if (footerTextB != null) {
                                        resourceId = ResourceIds.card_list_card_view;
                                        final var cardView = (MaterialCardView) ViewBindings.findChildViewById(root, resourceId);
                                        if (cardView != null) {
                                            resourceId = ResourceIds.card_list_footer_text_c;
                                            final var footerTextC = (TextView) ViewBindings.findChildViewById(root, resourceId);
                                            if (footerTextC != null) {
                                                // Reached with every local non-null. Arguments
                                                // follow the constructor's parameter order, not the
                                                // lookup order. Several parameters share the
                                                // TextView type, so swapping two of them would still
                                                // compile and would silently mix up the fields.
                                                return new CardListBinding(
                                                    (ConstraintLayout) root,
                                                    loadingIndicator,
                                                    cardView,
                                                    composeHeader,
                                                    itemList,
                                                    emptyText,
                                                    footerTextA,
                                                    footerTextB,
                                                    footerTextC,
                                                    subtitleText,
                                                    titleText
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
        // Reached when any lookup returned null. getResourceName turns resourceId into its full
        // resource name for the message.
        throw new NullPointerException(
            "Missing required view with ID: " + root.getResources().getResourceName(resourceId)
        );
    }

    /**
     * Passing parent lets the inflater create layout parameters that suit it. Passing false for
     * attaching keeps the return value the inflated layout's own root, not the parent.
     */
    @NonNull
    public static CardListBinding inflate(
        @NonNull final LayoutInflater layoutInflater,
        @Nullable final ViewGroup parent,
        final boolean attachToParent
    ) {
        final var root = layoutInflater.inflate(ResourceIdsPrimary.card_list, parent, false);
        // Attaching is done by hand after inflating. parent must be non-null when attachToParent
        // is true, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so if a view is missing, the exception is thrown with
        // the root already added to parent.
        return bind(root);
    }
}
