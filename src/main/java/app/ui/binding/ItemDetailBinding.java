/*
 * Binds a layout rooted in a ConstraintLayout that contains a toolbar, a scroll view and a nested
 * ConstraintLayout, and exposes eighteen child views as typed final fields. inflate creates the
 * tree and passes it to bind, and bind can equally be handed a tree built elsewhere. bind resolves
 * the children by id, with each lookup guarded by the previous one's null check, and returns a
 * binding only when all eighteen are present. A missing view stops the chain and produces a
 * NullPointerException naming that view's resource, so no instance ever holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

/**
 * Because findChildViewById searches the tree below the root, views nested at any depth inside
 * another container are found the same way as direct children.
 */
public final class ItemDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final TextView textThree;

    @NonNull
    public final ImageView imageOne;

    @NonNull
    public final ImageView imageTwo;

    @NonNull
    public final TextView textFour;

    @NonNull
    public final ImageView imageThree;

    @NonNull
    public final ImageView imageFour;

    /**
     * Typed as plain View, so any widget class with this id satisfies the lookup; only its absence
     * can fail.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final TextView textFive;

    /**
     * A second ConstraintLayout below the root, distinct from the private root field and reachable
     * only through this field.
     */
    @NonNull
    public final ConstraintLayout innerLayout;

    /**
     * Found as a descendant like the others, this ScrollView is not the root, so getRoot still
     * returns the outer ConstraintLayout.
     */
    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final ImageView imageFive;

    @NonNull
    public final ImageView imageSix;

    /**
     * Typed as the androidx.appcompat Toolbar, so the layout must use that class or a subclass of
     * it; a framework Toolbar with this id would fail the cast.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Like dividerView, this field accepts any View class, so its lookup can fail only when the id
     * is absent.
     */
    @NonNull
    public final View dividerTwo;

    @NonNull
    public final Spinner spinner;

    /**
     * Private, so bind is the sole way to obtain an instance, and every argument it receives has
     * already been checked for null.
     */
    private ItemDetailBinding(
            @NonNull ConstraintLayout root,
            @NonNull ImageButton backButton,
            @NonNull TextView textOne,
            @NonNull TextView textTwo,
            @NonNull TextView textThree,
            @NonNull ImageView imageOne,
            @NonNull ImageView imageTwo,
            @NonNull TextView textFour,
            @NonNull ImageView imageThree,
            @NonNull ImageView imageFour,
            @NonNull View dividerView,
            @NonNull TextView textFive,
            @NonNull ConstraintLayout innerLayout,
            @NonNull ScrollView scrollView,
            @NonNull ImageView imageFive,
            @NonNull ImageView imageSix,
            @NonNull Toolbar toolbar,
            @NonNull View dividerTwo,
            @NonNull Spinner spinner
    ) {
        this.root = root;
        this.backButton = backButton;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.textFour = textFour;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.dividerView = dividerView;
        this.textFive = textFive;
        this.innerLayout = innerLayout;
        this.scrollView = scrollView;
        this.imageFive = imageFive;
        this.imageSix = imageSix;
        this.toolbar = toolbar;
        this.dividerTwo = dividerTwo;
        this.spinner = spinner;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Inflates with attachToRoot false while still passing parent, which gives the new root
        // layout parameters from parent without adding it.
        View view = inflater.inflate(ResourceIdsPrimary.itemDetailLayout, parent, false);
        // parent must be non-null whenever attachToParent is true, as it is used without a check.
        if (attachToParent) {
            parent.addView(view);
        }
        // Every inflation passes through the same lookups as a direct bind, so inflate also throws
        // if the layout lacks a required id.
        return bind(view);
    }

    @NonNull
    public static ItemDetailBinding bind(@NonNull View rootView) {
        // id always holds the id of the most recent lookup, which is what the error message
        // reports if that lookup returned null.
        int id;

        id = ResourceIds.itemDetailBackButtonId;
        // findChildViewById infers its return type from the assignment, so a view of the wrong
        // class under this id throws ClassCastException instead of counting as missing.
        ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton != null) {
            id = ResourceIds.itemDetailTextOneId;
            TextView textOne = ViewBindings.findChildViewById(rootView, id);
            if (textOne != null) {
                id = ResourceIds.itemDetailTextTwoId;
                TextView textTwo = ViewBindings.findChildViewById(rootView, id);
                if (textTwo != null) {
                    id = ResourceIds.itemDetailTextThreeId;
                    TextView textThree = ViewBindings.findChildViewById(rootView, id);
                    if (textThree != null) {
                        id = ResourceIds.itemDetailImageOneId;
                        ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
                        if (imageOne != null) {
                            id = ResourceIds.itemDetailImageTwoId;
                            ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
                            if (imageTwo != null) {
                                id = ResourceIds.itemDetailTextFourId;
                                TextView textFour = ViewBindings.findChildViewById(rootView, id);
                                if (textFour != null) {
                                    id = ResourceIds.itemDetailImageThreeId;
                                    ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
                                    if (imageThree != null) {
                                        id = ResourceIds.itemDetailImageFourId;
                                        ImageView imageFour = ViewBindings.findChildViewById(rootView, id);
                                        if (imageFour != null) {
                                            id = ResourceIds.itemDetailDividerViewId;
                                            View dividerView = ViewBindings.findChildViewById(rootView, id);
                                            if (dividerView != null) {
                                                id = ResourceIds.itemDetailTextFiveId;
                                                TextView textFive = ViewBindings.findChildViewById(rootView, id);
                                                if (textFive != null) {
                                                    id = ResourceIds.itemDetailInnerLayoutId;
                                                    ConstraintLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
                                                    if (innerLayout != null) {
                                                        id = ResourceIds.itemDetailScrollViewId;
                                                        ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                                                        if (scrollView != null) {
                                                            id = ResourceIds.itemDetailImageFiveId;
                                                            ImageView imageFive = ViewBindings.findChildViewById(rootView, id);
                                                            if (imageFive != null) {
                                                                id = ResourceIds.itemDetailImageSixId;
                                                                ImageView imageSix = ViewBindings.findChildViewById(rootView, id);
                                                                if (imageSix != null) {
                                                                    id = ResourceIds.itemDetailToolbarId;
                                                                    Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                                                    if (toolbar != null) {
                                                                        id = ResourceIds.itemDetailDividerTwoId;
                                                                        View dividerTwo = ViewBindings.findChildViewById(rootView, id);
                                                                        if (dividerTwo != null) {
                                                                            id = ResourceIds.itemDetailSpinnerId;
                                                                            Spinner spinner = ViewBindings.findChildViewById(rootView, id);
                                                                            if (spinner != null) {
                                                                                // Nineteen arguments: the root cast to
                                                                                // ConstraintLayout, followed by the eighteen
                                                                                // children in lookup order. The cast fails with
                                                                                // ClassCastException for any other root class.
                                                                                return new ItemDetailBinding(
                                                                                        (ConstraintLayout) rootView, backButton, textOne, textTwo, textThree, imageOne, imageTwo, textFour, imageThree, imageFour, dividerView, textFive, innerLayout, scrollView, imageFive, imageSix, toolbar, dividerTwo, spinner);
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

        // Only reached when a lookup returns null. Example: if the first eleven children are found
        // and innerLayout is missing, id equals itemDetailInnerLayoutId and the message names that
        // resource, not any later one such as scrollView.
        String missingResourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }
}
