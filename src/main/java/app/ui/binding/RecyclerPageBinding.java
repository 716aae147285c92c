/*
 * Binds a page layout with a ConstraintLayout root holding two ImageView icons, header and summary
 * TextViews, an inner ConstraintLayout and two RecyclerViews. inflate builds the tree from the
 * page resource and sends the root to bind. bind finds the seven views in order and throws on the
 * first absent one. No adapters or layout managers are set here; callers attach them through the
 * public list fields.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

public final class RecyclerPageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView rightIcon;

    /**
     * Typed RecyclerView, like firstList. bind casts to that type, so the layout element for this
     * id must be a RecyclerView or a subclass.
     */
    @NonNull
    public final RecyclerView secondList;

    @NonNull
    public final RecyclerView firstList;

    @NonNull
    public final TextView summaryText;

    /**
     * Found by its own id beneath the root, so it is a different view from the one getRoot
     * returns.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final ImageView leftIcon;

    /**
     * Parameters follow lookup order. The two icons, the two TextViews and the two lists each
     * share a type in pairs, so swapping within a pair compiles yet crosses the views.
     */
    private RecyclerPageBinding(@NonNull ConstraintLayout rootLayout,
                                @NonNull ImageView leftIcon,
                                @NonNull ImageView rightIcon,
                                @NonNull TextView headerText,
                                @NonNull ConstraintLayout contentLayout,
                                @NonNull TextView summaryText,
                                @NonNull RecyclerView firstList,
                                @NonNull RecyclerView secondList) {
        this.rootLayout = rootLayout;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.headerText = headerText;
        this.contentLayout = contentLayout;
        this.summaryText = summaryText;
        this.firstList = firstList;
        this.secondList = secondList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static RecyclerPageBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Passing false leaves attachment to addView below, which needs a non-null parent when
        // attachToParent is true. Otherwise parent may be null.
        View root = inflater.inflate(ResourceIdsPrimary.recyclerPage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecyclerPageBinding bind(@NonNull View rootView) {
        // Each of the seven lookups runs only after the previous one returned a view, so the error
        // reports the earliest missing id in this order.
        int id = ResourceIds.leftIcon;
        ImageView leftIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (leftIcon != null) {
            id = ResourceIds.rightIcon;
            ImageView rightIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (rightIcon != null) {
                id = ResourceIds.headerText;
                TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (headerText != null) {
                    id = ResourceIds.contentLayout;
                    ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (contentLayout != null) {
                        id = ResourceIds.summaryText;
                        TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (summaryText != null) {
                            id = ResourceIds.firstList;
                            RecyclerView firstList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                            if (firstList != null) {
                                id = ResourceIds.secondList;
                                RecyclerView secondList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                if (secondList != null) {
                                    return new RecyclerPageBinding((ConstraintLayout) rootView,
                                            leftIcon,
                                            rightIcon,
                                            headerText,
                                            contentLayout,
                                            summaryText,
                                            firstList,
                                            secondList);
                                }
                            }
                        }
                    }
                }
            }
        }
        // If leftIcon through summaryText are found but firstList is not, the sixth check fails,
        // id holds ResourceIds.firstList, and secondList is never looked up.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
