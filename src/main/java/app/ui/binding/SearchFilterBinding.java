/*
 * Binds a layout rooted in a ConstraintLayout that holds search, chip, card, check box, text input
 * and scrolling widgets, exposing sixteen children as typed final fields. inflate builds the tree
 * and hands it to bind. bind checks the sixteen children in a fixed order and constructs the
 * binding only after every one is found. When any is missing, the chain stops and bind throws a
 * NullPointerException naming that child's resource, so a returned binding has no null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.ChipGroup;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

/**
 * Instances come only from bind, since the constructor is private, and every field is final.
 */
public final class SearchFilterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * A ConstraintLayout Group draws nothing itself but applies visibility and elevation to the
     * views it references; here it is simply looked up by id like any other child.
     */
    @NonNull
    public final Group group;

    /**
     * Only the ChipGroup container is held; any chips inside it are not bound separately here.
     */
    @NonNull
    public final ChipGroup chipGroup;

    @NonNull
    public final TextView labelOne;

    @NonNull
    public final TextView labelTwo;

    @NonNull
    public final TextView labelThree;

    /**
     * Typed as the androidx.appcompat SearchView, so the layout must use that class or a subclass;
     * a framework SearchView with the same id would fail the cast in bind.
     */
    @NonNull
    public final SearchView searchView;

    @NonNull
    public final MaterialCardView cardView;

    @NonNull
    public final MaterialCheckBox checkBox;

    @NonNull
    public final EditText inputOne;

    @NonNull
    public final TextView labelFour;

    @NonNull
    public final EditText inputTwo;

    @NonNull
    public final TextView labelFive;

    @NonNull
    public final MaterialButton button;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Any View subclass is accepted here, so this lookup fails only when the id is absent.
     */
    @NonNull
    public final View divider;

    /**
     * NestedScrollView from androidx.core; like the other children it is a descendant, so getRoot
     * never returns it.
     */
    @NonNull
    public final NestedScrollView scrollView;

    private SearchFilterBinding(
            @NonNull ConstraintLayout root,
            @NonNull Group group,
            @NonNull ChipGroup chipGroup,
            @NonNull TextView labelOne,
            @NonNull TextView labelTwo,
            @NonNull TextView labelThree,
            @NonNull SearchView searchView,
            @NonNull MaterialCardView cardView,
            @NonNull MaterialCheckBox checkBox,
            @NonNull EditText inputOne,
            @NonNull TextView labelFour,
            @NonNull EditText inputTwo,
            @NonNull TextView labelFive,
            @NonNull MaterialButton button,
            @NonNull Toolbar toolbar,
            @NonNull View divider,
            @NonNull NestedScrollView scrollView
    ) {
        this.root = root;
        this.group = group;
        this.chipGroup = chipGroup;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.searchView = searchView;
        this.cardView = cardView;
        this.checkBox = checkBox;
        this.inputOne = inputOne;
        this.labelFour = labelFour;
        this.inputTwo = inputTwo;
        this.labelFive = labelFive;
        this.button = button;
        this.toolbar = toolbar;
        this.divider = divider;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Narrows the ViewBinding return type to ConstraintLayout, so callers can use
        // layout-specific methods without casting.
        return root;
    }

    @NonNull
    public static SearchFilterBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // attachToRoot is false here even when the caller wants attachment, so inflate returns the
        // new root itself, which bind needs, rather than parent.
        View view = inflater.inflate(ResourceIdsPrimary.searchFilterLayout, parent, false);
        // A null parent combined with attachToParent true is not supported, since addView is
        // called on parent without a check.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind runs on the view returned by inflate, not on parent, so the lookups stay inside the
        // new subtree.
        return bind(view);
    }

    @NonNull
    public static SearchFilterBinding bind(@NonNull View rootView) {
        int id;

        // Lookups start with group and end with scrollView; each is nested in the previous null
        // check, so the first missing id is the only one reported.
        id = ResourceIds.searchFilterGroupId;
        // The generic return type is taken from this declaration, so a view with this id that is
        // not a Group throws ClassCastException at the assignment.
        Group group = ViewBindings.findChildViewById(rootView, id);
        if (group != null) {
            id = ResourceIds.searchFilterChipGroupId;
            ChipGroup chipGroup = ViewBindings.findChildViewById(rootView, id);
            if (chipGroup != null) {
                id = ResourceIds.searchFilterLabelOneId;
                TextView labelOne = ViewBindings.findChildViewById(rootView, id);
                if (labelOne != null) {
                    id = ResourceIds.searchFilterLabelTwoId;
                    TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
                    if (labelTwo != null) {
                        id = ResourceIds.searchFilterLabelThreeId;
                        TextView labelThree = ViewBindings.findChildViewById(rootView, id);
                        if (labelThree != null) {
                            id = ResourceIds.searchFilterSearchViewId;
                            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
                            if (searchView != null) {
                                id = ResourceIds.searchFilterCardViewId;
                                MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
                                if (cardView != null) {
                                    id = ResourceIds.searchFilterCheckBoxId;
                                    MaterialCheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
                                    if (checkBox != null) {
                                        id = ResourceIds.searchFilterInputOneId;
                                        EditText inputOne = ViewBindings.findChildViewById(rootView, id);
                                        if (inputOne != null) {
                                            id = ResourceIds.searchFilterLabelFourId;
                                            TextView labelFour = ViewBindings.findChildViewById(rootView, id);
                                            if (labelFour != null) {
                                                id = ResourceIds.searchFilterInputTwoId;
                                                EditText inputTwo = ViewBindings.findChildViewById(rootView, id);
                                                if (inputTwo != null) {
                                                    id = ResourceIds.searchFilterLabelFiveId;
                                                    TextView labelFive = ViewBindings.findChildViewById(rootView, id);
                                                    if (labelFive != null) {
                                                        id = ResourceIds.searchFilterButtonId;
                                                        MaterialButton button = ViewBindings.findChildViewById(rootView, id);
                                                        if (button != null) {
                                                            id = ResourceIds.searchFilterToolbarId;
                                                            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                                            if (toolbar != null) {
                                                                id = ResourceIds.searchFilterDividerId;
                                                                View divider = ViewBindings.findChildViewById(rootView, id);
                                                                if (divider != null) {
                                                                    id = ResourceIds.searchFilterScrollViewId;
                                                                    NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                                                                    // All fifteen earlier lookups have succeeded by this
                                                                    // point.
                                                                    if (scrollView != null) {
                                                                        // The root is cast to ConstraintLayout; a layout
                                                                        // with a different root class fails here with
                                                                        // ClassCastException.
                                                                        return new SearchFilterBinding(
                                                                                (ConstraintLayout) rootView, group, chipGroup, labelOne, labelTwo, labelThree, searchView, cardView, checkBox, inputOne, labelFour, inputTwo, labelFive, button, toolbar, divider, scrollView);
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

        // Reached only after a null lookup. Example: if the first five children are found and
        // searchView is not, id equals searchFilterSearchViewId and the message names it, even
        // when later children such as cardView are also missing.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
