/*
 * Binds a screen that combines two ComposeView hosts with a WebView in a ConstraintLayout. inflate
 * builds the tree and calls bind, which resolves topCompose, bottomCompose and webView in order.
 * It fails on the first missing view with a NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;
import app.resources2.ResourceLayouts;

public final class WebComposeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    
    /**
     * Hosts Jetpack Compose content within the classic view tree; the binding only stores the
     * reference.
     */
    @NonNull
    public final ComposeView topCompose;
    
    @NonNull
    public final ComposeView bottomCompose;
    
    @NonNull
    public final WebView webView;
    
    private WebComposeBinding(@NonNull ConstraintLayout rootView, @NonNull ComposeView topCompose,
                            @NonNull ComposeView bottomCompose, @NonNull WebView webView) {
        this.rootView = rootView;
        this.topCompose = topCompose;
        this.bottomCompose = bottomCompose;
        this.webView = webView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WebComposeBinding bind(@NonNull View view) {
        // id follows the current lookup, so a layout missing only the WebView fails after both
        // compose lookups and the message names webView's resource.
        int id = ResourceIds.topCompose;
        ComposeView topCompose = ViewBindings.findChildViewById(view, id);
        if (topCompose != null) {
            id = ResourceIds.bottomCompose;
            ComposeView bottomCompose = ViewBindings.findChildViewById(view, id);
            if (bottomCompose != null) {
                id = ResourceIds.webView;
                WebView webView = ViewBindings.findChildViewById(view, id);
                if (webView != null) {
                    // Reached once all three views are found; the cast requires a ConstraintLayout
                    // root.
                    return new WebComposeBinding((ConstraintLayout) view, topCompose,
                            bottomCompose, webView);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static WebComposeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // parent lends layout params; the addView below runs only when attachToParent is true and
        // needs a non-null parent.
        View root = inflater.inflate(ResourceLayouts.webCompose, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
