/*
 * Binds a radio-choice form under a FrameLayout root: a MaterialButton, title, subtitle and
 * caption texts, a RadioGroup and ten RadioButton options. inflate creates the tree and passes it
 * to bind, which resolves all fifteen children in a fixed order before constructing the binding.
 * Each option is looked up by its own id and stored in its own field, independently of the
 * RadioGroup lookup. When any child is missing, bind stops there and throws a NullPointerException
 * with that view's resource name, so a returned binding always has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RadioFormBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final MaterialButton button;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Resolved by radioGroupId on its own; bind does not check which options sit inside this
     * group.
     */
    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final TextView captionText;

    /**
     * The ten option fields are numbered 1 to 10 and filled from ids radioOption1Id to
     * radioOption10Id in that order.
     */
    @NonNull
    public final RadioButton radioOption1;

    @NonNull
    public final RadioButton radioOption2;

    @NonNull
    public final RadioButton radioOption3;

    @NonNull
    public final RadioButton radioOption4;

    @NonNull
    public final RadioButton radioOption5;

    @NonNull
    public final RadioButton radioOption6;

    @NonNull
    public final RadioButton radioOption7;

    @NonNull
    public final RadioButton radioOption8;

    @NonNull
    public final RadioButton radioOption9;

    @NonNull
    public final RadioButton radioOption10;

    /**
     * Private so instances come only from bind, after all fifteen child views have been found.
     */
    private RadioFormBinding(
            @NonNull FrameLayout rootView,
            @NonNull MaterialButton button,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull RadioGroup radioGroup,
            @NonNull TextView captionText,
            @NonNull RadioButton radioOption1,
            @NonNull RadioButton radioOption2,
            @NonNull RadioButton radioOption3,
            @NonNull RadioButton radioOption4,
            @NonNull RadioButton radioOption5,
            @NonNull RadioButton radioOption6,
            @NonNull RadioButton radioOption7,
            @NonNull RadioButton radioOption8,
            @NonNull RadioButton radioOption9,
            @NonNull RadioButton radioOption10) {
        this.rootView = rootView;
        this.button = button;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.radioGroup = radioGroup;
        this.captionText = captionText;
        this.radioOption1 = radioOption1;
        this.radioOption2 = radioOption2;
        this.radioOption3 = radioOption3;
        this.radioOption4 = radioOption4;
        this.radioOption5 = radioOption5;
        this.radioOption6 = radioOption6;
        this.radioOption7 = radioOption7;
        this.radioOption8 = radioOption8;
        this.radioOption9 = radioOption9;
        this.radioOption10 = radioOption10;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * parent is marked nullable, and a null parent is passed to the inflater as is; addView
     * dereferences parent, so attachToParent must be false whenever parent is null.
     */
    @NonNull
    public static RadioFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so the value returned is the form root; parent, when
        // given, only shapes its layout params.
        View view = inflater.inflate(ResourceIdsPrimary.radioFormLayout, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static RadioFormBinding bind(@NonNull View rootView) {
        int id;
        // A break leaves id at the lookup that failed. Example: if options 1 to 6 exist but
        // radioOption7Id has no view, the first ten lookups succeed, id is set to radioOption7Id,
        // the break fires, and options 8 to 10 are never searched.
        missingId: {
            id = ResourceIds.radioFormButtonId;
            MaterialButton button = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
            if (button == null) {
                break missingId;
            }

            id = ResourceIds.radioFormTitleId;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.radioFormSubtitleId;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.radioGroupId;
            // Cast to RadioGroup; a different widget under this id throws ClassCastException here
            // rather than reaching the missing-view path.
            RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = ResourceIds.radioFormCaptionId;
            TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = ResourceIds.radioOption1Id;
            // Each RadioButton cast accepts the class or any subclass, such as a material radio
            // button.
            RadioButton radioOption1 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (radioOption1 == null) {
                break missingId;
            }

            id = ResourceIds.radioOption2Id;
            RadioButton radioOption2 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (radioOption2 == null) {
                break missingId;
            }

            id = ResourceIds.radioOption3Id;
            RadioButton radioOption3 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (radioOption3 == null) {
                break missingId;
            }

            id = ResourceIds.radioOption4Id;
            RadioButton radioOption4 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (radioOption4 == null) {
                break missingId;
            }

            id = ResourceIds.radioOption5Id;
            RadioButton radioOption5 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (radioOption5 == null) {
                break missingId;
            }

            id = ResourceIds.radioOption6Id;
            RadioButton radioOption6 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (radioOption6 == null) {
                break missingId;
            }

            id = ResourceIds.radioOption7Id;
            RadioButton radioOption7 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (radioOption7 == null) {
                break missingId;
            }

            id = ResourceIds.radioOption8Id;
            RadioButton radioOption8 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (radioOption8 == null) {
                break missingId;
            }

            id = ResourceIds.radioOption9Id;
            RadioButton radioOption9 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (radioOption9 == null) {
                break missingId;
            }

            id = ResourceIds.radioOption10Id;
            RadioButton radioOption10 = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (radioOption10 == null) {
                break missingId;
            }

            // Argument order must match the constructor: ten RadioButtons and four TextViews share
            // types, so a reordering would compile and bind the wrong views.
            return new RadioFormBinding((FrameLayout) rootView, button, titleText, subtitleText, radioGroup, captionText,
                    radioOption1, radioOption2, radioOption3, radioOption4, radioOption5, radioOption6,
                    radioOption7, radioOption8, radioOption9, radioOption10);
        }
        // Only reached via a break, so the name always belongs to the first absent view in lookup
        // order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
