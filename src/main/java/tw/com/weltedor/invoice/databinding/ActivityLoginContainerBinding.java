/*
 * Binds a layout whose root FrameLayout is also its only named view, and checks that the view
 * being bound really carries that id. bind verifies the id before building the binding, so a wrong
 * view fails at bind time rather than later.
 */
package tw.com.weltedor.invoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import tw.com.weltedor.invoice.R;

/** View binding for activity_login_container: the frame the login pages are placed in. */
public final class ActivityLoginContainerBinding implements ViewBinding {
    private final FrameLayout rootView;

    /**
     * Refers to the same FrameLayout as rootView; bind passes the root for both.
     */
    public final FrameLayout rootIndex;

    private ActivityLoginContainerBinding(FrameLayout rootView, FrameLayout rootIndex) {
        this.rootView = rootView;
        this.rootIndex = rootIndex;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ActivityLoginContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityLoginContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLoginContainerBinding bind(View rootView) {
        // Only the root's own id is compared, not any descendant's; on mismatch the thrown message
        // includes the resource name of rootIndex.
        if (rootView.getId() != R.id.rootIndex) {
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.rootIndex));
        }
        FrameLayout root = (FrameLayout) rootView;
        return new ActivityLoginContainerBinding(root, root);
    }
}
