/*
 * Binds a layout that combines a WebView with an overlay, a progress indicator, status and message
 * texts, an error image and an action button. inflate builds it from
 * ResourceIdsPrimary.webLoadingLayout and calls bind, which looks up the seven children in a fixed
 * order and creates the binding only when all are present. The first child it cannot find ends
 * binding with an exception that names its resource id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class WebLoadingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final ImageView errorImage;

    @NonNull
    public final TextView messageText;

    /**
     * Typed as plain View, so any view class carrying the overlay id passes the lookup.
     */
    @NonNull
    public final View overlay;

    @NonNull
    public final CircularProgressIndicator progressIndicator;

    @NonNull
    public final TextView statusText;

    /**
     * bind only finds the WebView; settings, clients and page loading are left to the caller.
     */
    @NonNull
    public final WebView webView;

    /**
     * statusText and messageText are both TextView, so their order here must match the call in
     * bind; a swap would compile and put each text in the other's field.
     */
    private WebLoadingBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton actionButton, @NonNull View overlay,
            @NonNull TextView statusText, @NonNull CircularProgressIndicator progressIndicator,
            @NonNull TextView messageText, @NonNull WebView webView,
            @NonNull ImageView errorImage) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.overlay = overlay;
        this.statusText = statusText;
        this.progressIndicator = progressIndicator;
        this.messageText = messageText;
        this.webView = webView;
        this.errorImage = errorImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with the parent for layout params but unattached, then adds the root only if
        // attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(ResourceIdsPrimary.webLoadingLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebLoadingBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // The action button is checked first. If the progress indicator and the web view are both
        // absent, the block exits at webLoadingProgressIndicator, the fourth lookup, so only that
        // name is reported.
        missingId: {
            id = ResourceIds.webLoadingActionButton;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ResourceIds.webLoadingOverlay;
            View overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) {
                break missingId;
            }

            id = ResourceIds.webLoadingStatusText;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = ResourceIds.webLoadingProgressIndicator;
            CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = ResourceIds.webLoadingMessageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = ResourceIds.webLoadingWebView;
            WebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The error image is the last check; reaching the return below means all seven lookups
            // found a view.
            id = ResourceIds.webLoadingErrorImage;
            ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
            if (errorImage == null) {
                break missingId;
            }

            // The cast needs the root to be a ConstraintLayout; any other root type throws
            // ClassCastException.
            return new WebLoadingBinding((ConstraintLayout) rootView, actionButton, overlay,
                    statusText, progressIndicator, messageText, webView, errorImage);
        }
        // Turns the failing id into its package:type/entry name so the exception text shows which
        // view the layout is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
