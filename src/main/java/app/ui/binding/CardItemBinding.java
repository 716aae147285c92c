/*
 * Binds the card item layout, a ConstraintLayout root with nine required descendants: images, text
 * views, a LinearLayout and a plain View divider. inflate creates the tree from the card layout
 * resource and forwards its root to bind. bind resolves the ids one after another and either
 * returns a filled holder or throws on the first missing view. Callers read views through the
 * final public fields and reach the root only through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

public final class CardItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView labelText;

    /**
     * Typed as a plain View, so bind applies no cast here and accepts any view kind that carries
     * the divider id.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final TextView detailText;

    /**
     * Parameters follow the lookup order in bind rather than the field order above. Five are
     * TextViews and two are ImageViews, so a misordered call still compiles but wires the wrong
     * views to the fields.
     */
    private CardItemBinding(@NonNull ConstraintLayout rootLayout,
                            @NonNull ImageView iconImage,
                            @NonNull TextView titleText,
                            @NonNull View divider,
                            @NonNull ImageView badgeImage,
                            @NonNull LinearLayout infoLayout,
                            @NonNull TextView valueText,
                            @NonNull TextView labelText,
                            @NonNull TextView detailText,
                            @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.divider = divider;
        this.badgeImage = badgeImage;
        this.infoLayout = infoLayout;
        this.valueText = valueText;
        this.labelText = labelText;
        this.detailText = detailText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CardItemBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // At this point parent, when given, only supplies layout parameters. Attaching happens
        // through addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(ResourceIdsPrimary.cardItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardItemBinding bind(@NonNull View rootView) {
        // Each lookup is nested inside the previous success, so a later view is searched for only
        // when every earlier one was found. A null at any depth falls straight through to the
        // throw.
        int id = ResourceIds.cardIconImage;
        ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconImage != null) {
            id = ResourceIds.cardTitleText;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = ResourceIds.cardDivider;
                View divider = ViewBindings.findChildViewById(rootView, id);
                if (divider != null) {
                    id = ResourceIds.badgeImage;
                    ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (badgeImage != null) {
                        id = ResourceIds.infoLayout;
                        // The cast must match the layout: a view with this id that is not a
                        // LinearLayout throws ClassCastException here instead of producing the
                        // missing-view message.
                        LinearLayout infoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (infoLayout != null) {
                            id = ResourceIds.valueText;
                            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (valueText != null) {
                                id = ResourceIds.cardLabelText;
                                TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (labelText != null) {
                                    id = ResourceIds.detailText;
                                    TextView detailText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (detailText != null) {
                                        id = ResourceIds.footerText;
                                        TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (footerText != null) {
                                            // The root itself is cast, so a layout whose root is
                                            // not a ConstraintLayout fails here with
                                            // ClassCastException even after all nine children were
                                            // found.
                                            return new CardItemBinding((ConstraintLayout) rootView,
                                                    iconImage,
                                                    titleText,
                                                    divider,
                                                    badgeImage,
                                                    infoLayout,
                                                    valueText,
                                                    labelText,
                                                    detailText,
                                                    footerText);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // If the first eight views are found and footerText is not, id still equals
        // ResourceIds.footerText, so the message names that resource. getResourceName itself
        // throws if the resources do not know the id.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
