/*
 * Binds activity_app_auth_login to typed fields for the phone and pass-code login form. The form
 * has a toolbar, a back button, a description, two titled inputs, a website link and a submit
 * button. bind finds every view first and throws before building the object if any is absent. A
 * constructed binding therefore holds all nine views. The only entry points are the three-argument
 * inflate and bind; there is no single-argument inflate.
 */
package tw.com.weltedor.invoice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.weltedor.invoice.R;

/** View binding for activity_app_auth_login (AppAuthLoginActivity). */
public final class ActivityAppAuthLoginBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Toolbar toolbar;
    public final ImageButton backButton;
    public final TextView descriptionText;
    public final TextView appAuthLoginPhoneTitle;
    public final EditText appAuthLoginPhoneEdt;
    public final TextView appAuthLoginPassCodeTitle;
    public final EditText appAuthLoginPassCodeEdt;
    public final TextView websiteLink;
    public final Button submitButton;

    /**
     * Private, so instances come only from bind, which has already checked every argument.
     */
    private ActivityAppAuthLoginBinding(LinearLayout rootView, Toolbar toolbar, ImageButton backButton, TextView descriptionText, TextView appAuthLoginPhoneTitle, EditText appAuthLoginPhoneEdt, TextView appAuthLoginPassCodeTitle, EditText appAuthLoginPassCodeEdt, TextView websiteLink, Button submitButton) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.backButton = backButton;
        this.descriptionText = descriptionText;
        this.appAuthLoginPhoneTitle = appAuthLoginPhoneTitle;
        this.appAuthLoginPhoneEdt = appAuthLoginPhoneEdt;
        this.appAuthLoginPassCodeTitle = appAuthLoginPassCodeTitle;
        this.appAuthLoginPassCodeEdt = appAuthLoginPassCodeEdt;
        this.websiteLink = websiteLink;
        this.submitButton = submitButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityAppAuthLoginBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated detached and added by hand when requested. bind therefore always
        // receives the layout's own root, not the parent LayoutInflater would return on attach.
        View root = inflater.inflate(R.layout.activity_app_auth_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The checks run in field order and stop at the first missing view. The exception names that
     * id through getResourceName, for example tw.com.weltedor.invoice:id/backButton when the back
     * button is absent.
     */
    public static ActivityAppAuthLoginBinding bind(View rootView) {
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        if (toolbar == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.toolbar));
        ImageButton backButton = ViewBindings.findChildViewById(rootView, R.id.backButton);
        if (backButton == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.backButton));
        TextView descriptionText = ViewBindings.findChildViewById(rootView, R.id.descriptionText);
        if (descriptionText == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.descriptionText));
        TextView appAuthLoginPhoneTitle = ViewBindings.findChildViewById(rootView, R.id.appAuthLoginPhoneTitle);
        if (appAuthLoginPhoneTitle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.appAuthLoginPhoneTitle));
        EditText appAuthLoginPhoneEdt = ViewBindings.findChildViewById(rootView, R.id.appAuthLoginPhoneEdt);
        if (appAuthLoginPhoneEdt == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.appAuthLoginPhoneEdt));
        TextView appAuthLoginPassCodeTitle = ViewBindings.findChildViewById(rootView, R.id.appAuthLoginPassCodeTitle);
        if (appAuthLoginPassCodeTitle == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.appAuthLoginPassCodeTitle));
        EditText appAuthLoginPassCodeEdt = ViewBindings.findChildViewById(rootView, R.id.appAuthLoginPassCodeEdt);
        if (appAuthLoginPassCodeEdt == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.appAuthLoginPassCodeEdt));
        TextView websiteLink = ViewBindings.findChildViewById(rootView, R.id.websiteLink);
        if (websiteLink == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.websiteLink));
        Button submitButton = ViewBindings.findChildViewById(rootView, R.id.submitButton);
        if (submitButton == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.submitButton));
        // The cast requires the layout's root to be a LinearLayout. Any other type throws
        // ClassCastException, even after every lookup has passed.
        return new ActivityAppAuthLoginBinding((LinearLayout) rootView, toolbar, backButton, descriptionText, appAuthLoginPhoneTitle, appAuthLoginPhoneEdt, appAuthLoginPassCodeTitle, appAuthLoginPassCodeEdt, websiteLink, submitButton);
    }
}
