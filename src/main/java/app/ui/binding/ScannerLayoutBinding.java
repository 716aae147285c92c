/*
 * Binds the scanner screen: inflate builds ResourceIdsPrimary.scannerLayout and bind locates the
 * title and hint texts, the cancel, torch and help buttons, a MaterialToolbar and a
 * DecoratedBarcodeView from the zxing-android-embedded library. The seven lookups run in a fixed
 * order; the first null result ends binding with an exception naming that id, and only a full set
 * reaches the private constructor. Callers then reach each widget through its final field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public final class ScannerLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * bind only locates the scanner view; starting, pausing and handling its results are left to
     * the code that owns this binding.
     */
    @NonNull
    public final DecoratedBarcodeView barcodeView;

    @NonNull
    public final MaterialButton cancelButton;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final MaterialButton helpButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final MaterialButton torchButton;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Three parameters are MaterialButton and two are TextView, so the call at the end of bind
     * must follow this exact order; swapping cancelButton with torchButton, for example, would
     * compile and attach the wrong button to each field.
     */
    private ScannerLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull DecoratedBarcodeView barcodeView, @NonNull MaterialButton cancelButton,
            @NonNull TextView hintText, @NonNull MaterialButton helpButton,
            @NonNull TextView titleText, @NonNull MaterialButton torchButton,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.barcodeView = barcodeView;
        this.cancelButton = cancelButton;
        this.hintText = hintText;
        this.helpButton = helpButton;
        this.titleText = titleText;
        this.torchButton = torchButton;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScannerLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent without attaching so it can supply layout params, then adds
        // the root only when attachToParent is true; that path requires a non-null parent.
        View root = inflater.inflate(ResourceIdsPrimary.scannerLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScannerLayoutBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Title text is checked first. If the torch button and barcode view are both missing, the
        // block exits at scannerTorchButton, the fourth lookup, and the barcode view is never
        // searched.
        missingId: {
            id = ResourceIds.scannerTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.scannerCancelButton;
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = ResourceIds.scannerHintText;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = ResourceIds.scannerTorchButton;
            MaterialButton torchButton = ViewBindings.findChildViewById(rootView, id);
            if (torchButton == null) {
                break missingId;
            }

            id = ResourceIds.scannerHelpButton;
            MaterialButton helpButton = ViewBindings.findChildViewById(rootView, id);
            if (helpButton == null) {
                break missingId;
            }

            id = ResourceIds.scannerToolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Checked last, so a layout that lacks only the barcode view passes six lookups before
            // failing here.
            id = ResourceIds.scannerBarcodeView;
            DecoratedBarcodeView barcodeView = ViewBindings.findChildViewById(rootView, id);
            if (barcodeView == null) {
                break missingId;
            }

            // Requires the root to be a ConstraintLayout; any other root type makes the cast throw
            // ClassCastException.
            return new ScannerLayoutBinding((ConstraintLayout) rootView, barcodeView, cancelButton,
                    hintText, helpButton, titleText, torchButton, toolbar);
        }
        // Reached only after a break; getResourceName gives the readable name of the first missing
        // id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
