/*
 * Binds an item layout with a RelativeLayout root, a thumbnail ImageView and a caption TextView.
 * With no inflate method, the caller must inflate the layout and pass its root to bind, which
 * throws if either child is missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;

public final class RelativeItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final TextView caption;

    private RelativeItemBinding(@NonNull RelativeLayout rootLayout,
                                @NonNull ImageView thumbnail,
                                @NonNull TextView caption) {
        this.rootLayout = rootLayout;
        this.thumbnail = thumbnail;
        this.caption = caption;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static RelativeItemBinding bind(@NonNull View rootView) {
        // thumbnail is checked first, so if both children are absent the message names the
        // thumbnail id. The root cast to RelativeLayout runs only once both children are found.
        int id = ResourceIds.thumbnail;
        ImageView thumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (thumbnail != null) {
            id = ResourceIds.caption;
            TextView caption = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (caption != null) {
                return new RelativeItemBinding((RelativeLayout) rootView,
                        thumbnail,
                        caption);
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
