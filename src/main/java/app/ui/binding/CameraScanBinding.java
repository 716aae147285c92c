/*
 * Binds the camera-scan layout. inflate builds the view tree and passes its root to bind, which
 * looks up five child views in a fixed order and returns them with the ConstraintLayout root. An
 * absent view stops binding with a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.weltedor.invoice.ui.camera.VCardCameraPreview;
import tw.com.weltedor.invoice.ui.camera.VCardCameraTopRectView;

import app.resources2.ResourceIds;
import app.resources2.ResourceLayouts;

public final class CameraScanBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    
    public final View overlay;
    public final Button captureButton;
    public final ImageButton flashButton;
    /**
     * The two camera views use app-specific classes, so the layout must declare those types at
     * these ids or the generic lookup's cast fails.
     */
    public final VCardCameraTopRectView topRectView;
    public final VCardCameraPreview previewView;
    
    private CameraScanBinding(ConstraintLayout rootView, View overlay, Button captureButton, 
                            ImageButton flashButton, VCardCameraTopRectView topRectView, 
                            VCardCameraPreview previewView) {
        this.rootView = rootView;
        this.overlay = overlay;
        this.captureButton = captureButton;
        this.flashButton = flashButton;
        this.topRectView = topRectView;
        this.previewView = previewView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static CameraScanBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so when the chain falls through it still holds the
        // id that was not found. For example, with the overlay and capture button present but no
        // flash button, the message names the flash button's resource.
        int id = ResourceIds.cameraOverlay;
        View overlay = ViewBindings.findChildViewById(view, id);
        if (overlay != null) {
            id = ResourceIds.cameraCaptureButton;
            Button captureButton = ViewBindings.findChildViewById(view, id);
            if (captureButton != null) {
                id = ResourceIds.cameraFlashButton;
                ImageButton flashButton = ViewBindings.findChildViewById(view, id);
                if (flashButton != null) {
                    id = ResourceIds.cameraTopRect;
                    VCardCameraTopRectView topRectView = ViewBindings.findChildViewById(view, id);
                    if (topRectView != null) {
                        id = ResourceIds.cameraPreview;
                        VCardCameraPreview previewView = ViewBindings.findChildViewById(view, id);
                        if (previewView != null) {
                            // Reached only when all five lookups succeed; the cast requires the
                            // root to be a ConstraintLayout.
                            return new CameraScanBinding((ConstraintLayout) view, overlay, captureButton,
                                    flashButton, topRectView, previewView);
                        }
                    }
                }
            }
        }
        // This is the one failure exit for every nested branch above.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static CameraScanBinding inflate(LayoutInflater inflater, ViewGroup root,
                                          boolean attachToRoot) {
        // Inflates without attaching, so root only supplies layout params; the manual addView
        // below needs a non-null root when attachToRoot is true.
        View rootView = inflater.inflate(ResourceLayouts.cameraScan, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }
}
