/*
 * Binds a ScrollView-rooted layout holding a LinearLayout, an image and a message text. inflate
 * builds it from ResourceIdsPrimary.resultDetailLayout and hands the root to bind, which checks
 * the three children in order and builds the binding only if all are present. The first absent
 * child raises an exception that names its resource id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;

public final class ResultDetailBinding implements ViewBinding {
    /**
     * getRoot returns this as a ScrollView, and bind casts the incoming root to that type, so the
     * layout must keep a ScrollView at its top.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final LinearLayout detailLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView messageText;

    private ResultDetailBinding(@NonNull ScrollView rootView,
            @NonNull LinearLayout detailLayout, @NonNull ImageView iconImage,
            @NonNull TextView messageText) {
        this.rootView = rootView;
        this.detailLayout = detailLayout;
        this.iconImage = iconImage;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ResultDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with the parent for layout params but unattached, then adds the root only when
        // attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(ResourceIdsPrimary.resultDetailLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ResultDetailBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        missingId: {
            // This child id comes from ResourceIds, while inflate's layout id comes from
            // ResourceIdsPrimary; the constants share a name but are separate fields in different
            // classes.
            id = ResourceIds.resultDetailLayout;
            LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailLayout == null) {
                break missingId;
            }

            id = ResourceIds.resultDetailIconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ResourceIds.resultDetailMessageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if the inflated root is not a ScrollView.
            return new ResultDetailBinding((ScrollView) rootView, detailLayout, iconImage,
                    messageText);
        }
        // The failing id is turned into its package:type/entry name so the message points at the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
