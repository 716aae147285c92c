/*
 * Binds the card-with-title layout. inflate creates the MaterialCardView root, and bind finds its
 * single title TextView, failing with a NullPointerException that names the resource if the title
 * is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.resources2.ResourceIds;
import app.resources2.ResourceLayouts;

public final class CardTextBinding implements ViewBinding {
    private final MaterialCardView rootView;
    
    public final TextView title;
    
    private CardTextBinding(MaterialCardView rootView, TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    public MaterialCardView getRoot() {
        return rootView;
    }

    public static CardTextBinding bind(@NonNull View view) {
        int id = ResourceIds.cardTitle;
        TextView title = ViewBindings.findChildViewById(view, id);
        // Resources are queried only on this failure path, so a successful bind costs one child
        // lookup.
        if (title == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast requires the layout root itself to be a MaterialCardView.
        return new CardTextBinding((MaterialCardView) view, title);
    }

    public static CardTextBinding inflate(LayoutInflater inflater, ViewGroup root,
                                        boolean attachToRoot) {
        // root supplies layout params only; it is dereferenced solely when attachToRoot is true,
        // so a null root requires false.
        View rootView = inflater.inflate(ResourceLayouts.cardText, root, false);
        if (attachToRoot) {
            root.addView(rootView);
        }
        return bind(rootView);
    }
}
