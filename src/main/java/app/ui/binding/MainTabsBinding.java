/*
 * Binds the main tabbed screen: a header, back button, logo and menu button, a TabLayout, a
 * Toolbar and a ViewPager2, all under a ConstraintLayout root. inflate builds the tree and calls
 * bind, which resolves the seven children in that order. The first absent child aborts binding
 * with a NullPointerException naming its resource, so a caller gets every reference or none.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.resources2.ResourceIds;
import app.resources2.ResourceLayouts;

public final class MainTabsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    
    @NonNull
    public final View header;
    
    @NonNull
    public final ImageButton backButton;
    
    @NonNull
    public final ImageView logoView;
    
    @NonNull
    public final ImageButton menuButton;
    
    @NonNull
    public final TabLayout tabLayout;
    
    /**
     * This is the androidx.appcompat Toolbar, so the layout must use that class at this id for the
     * lookup's cast to succeed.
     */
    @NonNull
    public final Toolbar toolbar;
    
    @NonNull
    public final ViewPager2 pager;
    
    /**
     * bind is the only caller and passes only non-null views.
     */
    private MainTabsBinding(@NonNull ConstraintLayout rootView, @NonNull View header,
                          @NonNull ImageButton backButton, @NonNull ImageView logoView,
                          @NonNull ImageButton menuButton, @NonNull TabLayout tabLayout,
                          @NonNull Toolbar toolbar, @NonNull ViewPager2 pager) {
        this.rootView = rootView;
        this.header = header;
        this.backButton = backButton;
        this.logoView = logoView;
        this.menuButton = menuButton;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.pager = pager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainTabsBinding bind(@NonNull View view) {
        // id is replaced ahead of each lookup, so after a fall-through it holds the id of the
        // missing view. A layout whose pager is absent fails only after the six earlier lookups
        // succeed, and the message names tabsPager's resource.
        int id = ResourceIds.tabsHeader;
        View header = ViewBindings.findChildViewById(view, id);
        if (header != null) {
            id = ResourceIds.tabsBackButton;
            ImageButton backButton = ViewBindings.findChildViewById(view, id);
            if (backButton != null) {
                id = ResourceIds.tabsLogo;
                ImageView logoView = ViewBindings.findChildViewById(view, id);
                if (logoView != null) {
                    id = ResourceIds.tabsMenuButton;
                    ImageButton menuButton = ViewBindings.findChildViewById(view, id);
                    if (menuButton != null) {
                        id = ResourceIds.tabsLayout;
                        TabLayout tabLayout = ViewBindings.findChildViewById(view, id);
                        if (tabLayout != null) {
                            id = ResourceIds.tabsToolbar;
                            Toolbar toolbar = ViewBindings.findChildViewById(view, id);
                            if (toolbar != null) {
                                id = ResourceIds.tabsPager;
                                ViewPager2 pager = ViewBindings.findChildViewById(view, id);
                                if (pager != null) {
                                    // All seven children were found; the root must be a
                                    // ConstraintLayout for this cast.
                                    return new MainTabsBinding((ConstraintLayout) view, header,
                                            backButton, logoView, menuButton, tabLayout, toolbar, pager);
                                }
                            }
                        }
                    }
                }
            }
        }
        // This is the single failure exit, reached from any of the seven nested branches.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MainTabsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        // Inflated unattached, so parent only contributes layout params; the addView below
        // requires a non-null parent.
        View root = inflater.inflate(ResourceLayouts.mainTabs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
