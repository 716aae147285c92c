/*
 * Connects the image preview layout to typed fields: inflate builds it from
 * ResourceIdsPrimary.imagePreviewLayout and hands the root to bind. bind looks up the preview
 * frame, the front and rear images, the divider and the content scroll view in a fixed order. Only
 * after all five are found does it call the private constructor; the first absent child stops the
 * block and raises an exception naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

public final class ImagePreviewBinding implements ViewBinding {
    /**
     * getRoot returns this field, so a caller adding the preview to a screen attaches this
     * ConstraintLayout and not one of its children.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ScrollView contentScroll;

    /**
     * Typed as plain View, so bind accepts whatever view class carries the divider id.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final ImageView frontImage;

    @NonNull
    public final FrameLayout previewFrame;

    @NonNull
    public final ImageView rearImage;

    /**
     * frontImage and rearImage share the ImageView type, so their order here must match the call
     * in bind; a swap would compile and show each image in the other's place.
     */
    private ImagePreviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ScrollView contentScroll, @NonNull View divider,
            @NonNull ImageView frontImage, @NonNull FrameLayout previewFrame,
            @NonNull ImageView rearImage) {
        this.rootView = rootView;
        this.contentScroll = contentScroll;
        this.divider = divider;
        this.frontImage = frontImage;
        this.previewFrame = previewFrame;
        this.rearImage = rearImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against the parent without attaching it, then adds it by hand only when
        // attachToParent is true; that case requires a non-null parent.
        View root = inflater.inflate(ResourceIdsPrimary.imagePreviewLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImagePreviewBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // The frame is checked first: if both it and the divider were absent, the exception would
        // name imagePreviewFrame and never get to the divider.
        missingId: {
            id = ResourceIds.imagePreviewFrame;
            FrameLayout previewFrame = ViewBindings.findChildViewById(rootView, id);
            if (previewFrame == null) {
                break missingId;
            }

            id = ResourceIds.imagePreviewFrontImage;
            ImageView frontImage = ViewBindings.findChildViewById(rootView, id);
            if (frontImage == null) {
                break missingId;
            }

            id = ResourceIds.imagePreviewRearImage;
            ImageView rearImage = ViewBindings.findChildViewById(rootView, id);
            if (rearImage == null) {
                break missingId;
            }

            id = ResourceIds.imagePreviewDivider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = ResourceIds.imagePreviewContentScroll;
            ScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
            if (contentScroll == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout; any other root makes
            // it throw ClassCastException.
            return new ImagePreviewBinding((ConstraintLayout) rootView, contentScroll, divider,
                    frontImage, previewFrame, rearImage);
        }
        // getResourceName maps the failing id to its package:type/entry form for the exception
        // text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
