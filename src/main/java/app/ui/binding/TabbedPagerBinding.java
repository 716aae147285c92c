/*
 * Binds a ConstraintLayout-rooted screen to four MaterialButtons, a nested ConstraintLayout panel,
 * a TabLayout, a ViewPager2 and a caption TextView. inflate builds ResourceIdsPrimary.tabbedPager
 * and passes it to bind, which finds the eight children in field order. bind either returns a
 * binding holding each of them or throws a NullPointerException naming the first ID it could not
 * find. It does not connect the tabs to the pager.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import app.resources2.ResourceIds;
import app.resources2.ResourceIdsPrimary;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TabbedPagerBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final MaterialButton firstButton;

    public final MaterialButton secondButton;

    /**
     * Found by ID under the root, separately from the root ConstraintLayout.
     */
    public final ConstraintLayout panel;

    public final MaterialButton thirdButton;

    public final MaterialButton fourthButton;

    public final TabLayout tabs;

    public final ViewPager2 pager;

    public final TextView caption;

    private TabbedPagerBinding(ConstraintLayout root, MaterialButton firstButton,
            MaterialButton secondButton, ConstraintLayout panel, MaterialButton thirdButton,
            MaterialButton fourthButton, TabLayout tabs, ViewPager2 pager, TextView caption) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.panel = panel;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.tabs = tabs;
        this.pager = pager;
        this.caption = caption;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * attachToRoot is false so the returned view is the screen root; addView attaches it only when
     * attachToParent is true, and bind then checks its children.
     */
    public static TabbedPagerBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        final View view = inflater.inflate(ResourceIdsPrimary.tabbedPager, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Each lookup sets id first, so a break out of the labelled block leaves id on the first
     * failing view. For example, if the first two buttons, the panel and the other two buttons
     * resolve but tabs does not, the message names ResourceIds.tabs, and pager and caption are
     * never looked up.
     */
    public static TabbedPagerBinding bind(View rootView) {
        int id;
        missingId: {
            id = ResourceIds.firstButton;
            MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }
            id = ResourceIds.secondButton;
            MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }
            id = ResourceIds.panel;
            ConstraintLayout panel = ViewBindings.findChildViewById(rootView, id);
            if (panel == null) {
                break missingId;
            }
            id = ResourceIds.thirdButton;
            MaterialButton thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }
            id = ResourceIds.fourthButton;
            MaterialButton fourthButton = ViewBindings.findChildViewById(rootView, id);
            if (fourthButton == null) {
                break missingId;
            }
            id = ResourceIds.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }
            id = ResourceIds.pager;
            ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }
            id = ResourceIds.caption;
            TextView caption = ViewBindings.findChildViewById(rootView, id);
            if (caption == null) {
                break missingId;
            }
            // Built only when all eight lookups return non-null; the root must be a
            // ConstraintLayout or the cast throws ClassCastException.
            return new TabbedPagerBinding((ConstraintLayout) rootView, firstButton, secondButton, panel, thirdButton, fourthButton, tabs, pager, caption);
        }
        // Reached only through a break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
