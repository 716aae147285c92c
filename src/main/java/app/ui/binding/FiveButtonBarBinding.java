/*
 * Binds a bar of five MaterialButtons whose LinearLayout root is also exposed as container.
 * inflate builds the tree and calls bind. bind casts the root first and then resolves the buttons
 * in order from first to fifth. A missing button stops binding with a NullPointerException naming
 * its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.resources2.ResourceIds;
import app.resources2.ResourceLayouts;

public final class FiveButtonBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    
    /**
     * Same object as rootView, because bind passes the root for both constructor arguments.
     */
    @NonNull
    public final LinearLayout container;
    
    @NonNull
    public final MaterialButton firstButton;
    
    @NonNull
    public final MaterialButton secondButton;
    
    @NonNull
    public final MaterialButton thirdButton;
    
    @NonNull
    public final MaterialButton fourthButton;
    
    @NonNull
    public final MaterialButton fifthButton;
    
    private FiveButtonBarBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
                               @NonNull MaterialButton firstButton, @NonNull MaterialButton secondButton,
                               @NonNull MaterialButton thirdButton, @NonNull MaterialButton fourthButton,
                               @NonNull MaterialButton fifthButton) {
        this.rootView = rootView;
        this.container = container;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FiveButtonBarBinding bind(@NonNull View view) {
        // The root layout doubles as the button container
        LinearLayout container = (LinearLayout) view;
        // The cast above runs before any lookup, so a root that is not a LinearLayout throws
        // ClassCastException even if buttons are also missing. After that, id is set before each
        // lookup so it names the first missing button. With buttons one to three present and the
        // fourth absent, the message names fiveButtonBarFourth's resource.
        int id = ResourceIds.fiveButtonBarFirst;
        MaterialButton firstButton = ViewBindings.findChildViewById(view, id);
        if (firstButton != null) {
            id = ResourceIds.fiveButtonBarSecond;
            MaterialButton secondButton = ViewBindings.findChildViewById(view, id);
            if (secondButton != null) {
                id = ResourceIds.fiveButtonBarThird;
                MaterialButton thirdButton = ViewBindings.findChildViewById(view, id);
                if (thirdButton != null) {
                    id = ResourceIds.fiveButtonBarFourth;
                    MaterialButton fourthButton = ViewBindings.findChildViewById(view, id);
                    if (fourthButton != null) {
                        id = ResourceIds.fiveButtonBarFifth;
                        MaterialButton fifthButton = ViewBindings.findChildViewById(view, id);
                        if (fifthButton != null) {
                            // Reached only when all five buttons were found.
                            return new FiveButtonBarBinding(container, container,
                                    firstButton, secondButton, thirdButton, fourthButton, fifthButton);
                        }
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FiveButtonBarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent-derived layout params and is
        // returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FiveButtonBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // parent only lends layout params here. It is dereferenced only when attachToParent is
        // true, so a null parent requires false.
        View root = inflater.inflate(ResourceLayouts.fiveButtonBar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
