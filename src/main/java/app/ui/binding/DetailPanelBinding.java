/*
 * Binds a detail panel layout whose ConstraintLayout root holds nineteen required views. These are
 * six icon and three badge ImageViews, four title TextViews, a subtitle and a value TextView,
 * three ConstraintLayouts and a plain View divider. inflate creates the tree from the panel
 * resource and hands the root to bind. bind resolves every id in one fixed chain and throws at the
 * first gap. The fields, the constructor and the chain list the views in the same order, which
 * keeps the long positional argument list checkable by eye.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

public final class DetailPanelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Like every field here, it is set once by the constructor and is non-null after bind, because
     * bind throws instead of building a holder with a gap.
     */
    @NonNull
    public final ImageView iconOne;

    @NonNull
    public final TextView titleOne;

    @NonNull
    public final TextView subtitleOne;

    @NonNull
    public final ImageView badgeOne;

    /**
     * Typed ConstraintLayout, as are cardTwo and cardThree. bind casts the found view, so changing
     * the element type for any of these ids makes binding fail with ClassCastException.
     */
    @NonNull
    public final ConstraintLayout cardOne;

    @NonNull
    public final TextView valueOne;

    @NonNull
    public final ImageView iconTwo;

    @NonNull
    public final TextView titleTwo;

    @NonNull
    public final ImageView badgeTwo;

    @NonNull
    public final ImageView iconThree;

    @NonNull
    public final ConstraintLayout cardTwo;

    @NonNull
    public final ImageView iconFour;

    @NonNull
    public final TextView titleThree;

    @NonNull
    public final ImageView badgeThree;

    @NonNull
    public final ConstraintLayout cardThree;

    @NonNull
    public final TextView titleFour;

    @NonNull
    public final ImageView iconFive;

    @NonNull
    public final ImageView iconSix;

    /**
     * A plain View, found through ResourceIds.detailDivider. No cast is applied when it is looked
     * up.
     */
    @NonNull
    public final View divider;

    /**
     * Twenty positional parameters: the root first, then the views in lookup order. Nine share the
     * ImageView type and six the TextView type, so only their order keeps each view on its own
     * field.
     */
    private DetailPanelBinding(@NonNull ConstraintLayout rootLayout,
                               @NonNull ImageView iconOne,
                               @NonNull TextView titleOne,
                               @NonNull TextView subtitleOne,
                               @NonNull ImageView badgeOne,
                               @NonNull ConstraintLayout cardOne,
                               @NonNull TextView valueOne,
                               @NonNull ImageView iconTwo,
                               @NonNull TextView titleTwo,
                               @NonNull ImageView badgeTwo,
                               @NonNull ImageView iconThree,
                               @NonNull ConstraintLayout cardTwo,
                               @NonNull ImageView iconFour,
                               @NonNull TextView titleThree,
                               @NonNull ImageView badgeThree,
                               @NonNull ConstraintLayout cardThree,
                               @NonNull TextView titleFour,
                               @NonNull ImageView iconFive,
                               @NonNull ImageView iconSix,
                               @NonNull View divider) {
        this.rootLayout = rootLayout;
        this.iconOne = iconOne;
        this.titleOne = titleOne;
        this.subtitleOne = subtitleOne;
        this.badgeOne = badgeOne;
        this.cardOne = cardOne;
        this.valueOne = valueOne;
        this.iconTwo = iconTwo;
        this.titleTwo = titleTwo;
        this.badgeTwo = badgeTwo;
        this.iconThree = iconThree;
        this.cardTwo = cardTwo;
        this.iconFour = iconFour;
        this.titleThree = titleThree;
        this.badgeThree = badgeThree;
        this.cardThree = cardThree;
        this.titleFour = titleFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DetailPanelBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // With attachToParent false the tree comes back unattached and parent may be null. With
        // true, parent must be non-null because addView is called on it after inflation.
        View root = inflater.inflate(ResourceIdsPrimary.detailPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailPanelBinding bind(@NonNull View rootView) {
        // Nineteen lookups follow, and each runs only if every earlier one returned a view. The
        // first null skips all the rest and reaches the throw, with id still set to the view that
        // failed.
        int id = ResourceIds.iconOne;
        ImageView iconOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconOne != null) {
            id = ResourceIds.titleOne;
            TextView titleOne = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleOne != null) {
                id = ResourceIds.subtitleOne;
                TextView subtitleOne = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (subtitleOne != null) {
                    id = ResourceIds.badgeOne;
                    ImageView badgeOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (badgeOne != null) {
                        // The first of three ConstraintLayout lookups. A view with this id of
                        // another type throws ClassCastException at this cast instead of producing
                        // the missing-view message.
                        id = ResourceIds.cardOne;
                        ConstraintLayout cardOne = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                        if (cardOne != null) {
                            id = ResourceIds.valueOne;
                            TextView valueOne = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (valueOne != null) {
                                id = ResourceIds.iconTwo;
                                ImageView iconTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (iconTwo != null) {
                                    id = ResourceIds.titleTwo;
                                    TextView titleTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (titleTwo != null) {
                                        id = ResourceIds.badgeTwo;
                                        ImageView badgeTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (badgeTwo != null) {
                                            id = ResourceIds.iconThree;
                                            // Suffix numbers count within each view kind rather
                                            // than matching the card numbers: iconThree is looked
                                            // up just before cardTwo, and iconFour just after it.
                                            ImageView iconThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (iconThree != null) {
                                                id = ResourceIds.cardTwo;
                                                ConstraintLayout cardTwo = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (cardTwo != null) {
                                                    id = ResourceIds.iconFour;
                                                    ImageView iconFour = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                    if (iconFour != null) {
                                                        id = ResourceIds.titleThree;
                                                        TextView titleThree = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (titleThree != null) {
                                                            id = ResourceIds.badgeThree;
                                                            ImageView badgeThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                            if (badgeThree != null) {
                                                                id = ResourceIds.cardThree;
                                                                // The third card is searched for after titleThree
                                                                // and badgeThree, so a missing cardThree is reported
                                                                // only when those two exist.
                                                                ConstraintLayout cardThree = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (cardThree != null) {
                                                                    id = ResourceIds.titleFour;
                                                                    TextView titleFour = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (titleFour != null) {
                                                                        id = ResourceIds.iconFive;
                                                                        ImageView iconFive = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (iconFive != null) {
                                                                            id = ResourceIds.iconSix;
                                                                            ImageView iconSix = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (iconSix != null) {
                                                                                id = ResourceIds.detailDivider;
                                                                                // The last lookup, and the only one without a cast,
                                                                                // because divider is held as a plain View.
                                                                                View divider = ViewBindings.findChildViewById(rootView, id);
                                                                                if (divider != null) {
                                                                                    // Reached only after all nineteen lookups succeed.
                                                                                    // The root is cast to ConstraintLayout here, so a
                                                                                    // layout with a different root type fails at this
                                                                                    // step.
                                                                                    return new DetailPanelBinding((ConstraintLayout) rootView,
                                                                                            iconOne,
                                                                                            titleOne,
                                                                                            subtitleOne,
                                                                                            badgeOne,
                                                                                            cardOne,
                                                                                            valueOne,
                                                                                            iconTwo,
                                                                                            titleTwo,
                                                                                            badgeTwo,
                                                                                            iconThree,
                                                                                            cardTwo,
                                                                                            iconFour,
                                                                                            titleThree,
                                                                                            badgeThree,
                                                                                            cardThree,
                                                                                            titleFour,
                                                                                            iconFive,
                                                                                            iconSix,
                                                                                            divider);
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
        // Trace: if the first twelve lookups succeed and titleThree is absent, the thirteenth
        // check fails and id equals ResourceIds.titleThree. The message then carries that resource
        // name, and getResourceName throws its own exception if the id cannot be resolved.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
