/*
 * Binds a detail form laid out under a FrameLayout root, collecting nineteen child views: title
 * and subtitle texts, a Chip, two detail texts, an action button, four divider views, a
 * SwitchMaterial, two value texts, a ShapeableImageView avatar and five note texts. inflate builds
 * the tree and passes it to bind, which resolves the children one by one in a fixed order. Only
 * when all nineteen lookups succeed does bind call the private constructor, so every public field
 * of a returned binding is non-null. A missing child aborts the process at that point with a
 * NullPointerException naming its resource, and later children are not searched.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailFormBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns it as a FrameLayout so callers can
     * add it to a container or set it as content.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final Chip chip;

    @NonNull
    public final TextView detailOne;

    @NonNull
    public final TextView detailTwo;

    @NonNull
    public final MaterialButton actionButton;

    /**
     * The four dividers are typed as plain View, so whatever widget holds these ids is accepted
     * without a cast.
     */
    @NonNull
    public final View dividerOne;

    @NonNull
    public final View dividerTwo;

    @NonNull
    public final View dividerThree;

    @NonNull
    public final View dividerFour;

    /**
     * Typed as SwitchMaterial; the bind cast requires the view under this id to be that class or a
     * subclass.
     */
    @NonNull
    public final SwitchMaterial toggleSwitch;

    @NonNull
    public final TextView valueOne;

    @NonNull
    public final TextView valueTwo;

    /**
     * The avatar is resolved as a ShapeableImageView; a plain ImageView under this id would fail
     * the cast in bind.
     */
    @NonNull
    public final ShapeableImageView avatarImage;

    @NonNull
    public final TextView noteOne;

    @NonNull
    public final TextView noteTwo;

    @NonNull
    public final TextView noteThree;

    @NonNull
    public final TextView noteFour;

    @NonNull
    public final TextView noteFive;

    /**
     * Private so the only path to an instance is bind, which supplies every argument after
     * checking it for null.
     */
    private DetailFormBinding(
            @NonNull FrameLayout rootView,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull Chip chip,
            @NonNull TextView detailOne,
            @NonNull TextView detailTwo,
            @NonNull MaterialButton actionButton,
            @NonNull View dividerOne,
            @NonNull View dividerTwo,
            @NonNull View dividerThree,
            @NonNull View dividerFour,
            @NonNull SwitchMaterial toggleSwitch,
            @NonNull TextView valueOne,
            @NonNull TextView valueTwo,
            @NonNull ShapeableImageView avatarImage,
            @NonNull TextView noteOne,
            @NonNull TextView noteTwo,
            @NonNull TextView noteThree,
            @NonNull TextView noteFour,
            @NonNull TextView noteFive) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.chip = chip;
        this.detailOne = detailOne;
        this.detailTwo = detailTwo;
        this.actionButton = actionButton;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
        this.dividerThree = dividerThree;
        this.dividerFour = dividerFour;
        this.toggleSwitch = toggleSwitch;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.avatarImage = avatarImage;
        this.noteOne = noteOne;
        this.noteTwo = noteTwo;
        this.noteThree = noteThree;
        this.noteFour = noteFour;
        this.noteFive = noteFive;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DetailFormBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // The false argument stops the inflater from attaching; parent is used only to derive
        // layout params, and addView below attaches the inflated view when requested.
        View view = inflater.inflate(ResourceIdsPrimary.detailFormLayout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DetailFormBinding bind(@NonNull View rootView) {
        int id;
        // The block's break exits skip the return and land on the throw, and id carries the last
        // id tried. Example: with the first nine views present and dividerFour absent, id is
        // dividerFourId when the break happens, so the message names that divider and the
        // remaining eight lookups never run.
        missingId: {
            id = ResourceIds.detailTitleId;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.detailSubtitleId;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.chipId;
            Chip chip = (Chip) ViewBindings.findChildViewById(rootView, id);
            if (chip == null) {
                break missingId;
            }

            id = ResourceIds.detailOneId;
            TextView detailOne = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (detailOne == null) {
                break missingId;
            }

            id = ResourceIds.detailTwoId;
            TextView detailTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (detailTwo == null) {
                break missingId;
            }

            id = ResourceIds.detailActionButtonId;
            MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.dividerOneId;
            // No cast is needed because the field type is View, so the lookup result is stored
            // directly.
            View dividerOne = ViewBindings.findChildViewById(rootView, id);
            if (dividerOne == null) {
                break missingId;
            }

            id = ResourceIds.dividerTwoId;
            View dividerTwo = ViewBindings.findChildViewById(rootView, id);
            if (dividerTwo == null) {
                break missingId;
            }

            id = ResourceIds.dividerThreeId;
            View dividerThree = ViewBindings.findChildViewById(rootView, id);
            if (dividerThree == null) {
                break missingId;
            }

            id = ResourceIds.dividerFourId;
            View dividerFour = ViewBindings.findChildViewById(rootView, id);
            if (dividerFour == null) {
                break missingId;
            }

            id = ResourceIds.toggleSwitchId;
            // The cast happens before the null check; a null result casts without error and is
            // then caught by the test below.
            SwitchMaterial toggleSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, id);
            if (toggleSwitch == null) {
                break missingId;
            }

            id = ResourceIds.valueOneId;
            TextView valueOne = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueOne == null) {
                break missingId;
            }

            id = ResourceIds.valueTwoId;
            TextView valueTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueTwo == null) {
                break missingId;
            }

            id = ResourceIds.avatarImageId;
            ShapeableImageView avatarImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = ResourceIds.noteOneId;
            TextView noteOne = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noteOne == null) {
                break missingId;
            }

            id = ResourceIds.noteTwoId;
            TextView noteTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noteTwo == null) {
                break missingId;
            }

            id = ResourceIds.noteThreeId;
            TextView noteThree = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noteThree == null) {
                break missingId;
            }

            id = ResourceIds.noteFourId;
            TextView noteFour = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noteFour == null) {
                break missingId;
            }

            id = ResourceIds.noteFiveId;
            TextView noteFive = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (noteFive == null) {
                break missingId;
            }

            // Argument order here must match the constructor's parameter order; several neighbours
            // share the type TextView, so a swap would compile and silently bind the wrong view to
            // a field.
            return new DetailFormBinding((FrameLayout) rootView, titleText, subtitleText, chip, detailOne,
                    detailTwo, actionButton, dividerOne, dividerTwo, dividerThree, dividerFour,
                    toggleSwitch, valueOne, valueTwo, avatarImage, noteOne, noteTwo, noteThree, noteFour,
                    noteFive);
        }
        // Only reachable after a break, so id is always the id of a lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
