/*
 * Wraps one runtime-permission request. A builder collects the permission, the action, the
 * activity and optional dialog and snackbar texts, and build copies them into a request whose
 * fields cannot change. requestPermission then runs the action, shows a rationale dialog whose
 * positive button asks, or asks directly. The activity must later hand the system's result for
 * this request code to handleResult, which runs the action or shows the denied snackbar.
 * getRequestCode and getTag let the caller match a result to its request.
 */
package permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * Asks for one runtime permission for a Pi SDK screen: runs the action at once when it is held,
 * explains first when the system says so, and tells on the screen's root view when it is refused.
 * The screens name the builder's settings in three ways, hence the pairs of setters.
 */
public class PermissionRequest {
    private final String permission;
    private final Action action;
    private final Activity activity;
    private final String tag;
    private final int requestCode;
    private final View view;
    private final int titleRes;
    private final int messageRes;
    private final int positiveRes;
    private final int negativeRes;
    private final int deniedRes;

    /**
     * Each builder field is copied without checks, so an unset int stays 0 and an unset reference
     * stays null.
     */
    private PermissionRequest(PermissionRequestBuilder b) {
        permission = b.permission;
        action = b.action;
        activity = b.activity;
        tag = b.tag;
        requestCode = b.requestCode;
        view = b.view;
        titleRes = b.titleRes;
        messageRes = b.messageRes;
        positiveRes = b.positiveRes;
        negativeRes = b.negativeRes;
        deniedRes = b.deniedRes;
    }

    /**
     * builder and newBuilder do the same thing: each returns a fresh, empty builder.
     */
    public static PermissionRequestBuilder builder() {
        return new PermissionRequestBuilder();
    }

    public static PermissionRequestBuilder newBuilder() {
        return new PermissionRequestBuilder();
    }

    /**
     * This is the code passed to requestPermissions, so the result callback can be matched to this
     * request.
     */
    public int getRequestCode() {
        return requestCode;
    }

    /** Runs the action when the permission is held; else explains (when due, or when asked to) and asks. */
    public void requestPermission(boolean explainFirst) {
        // When the permission is already granted, the action runs at once, with no dialog and no
        // system prompt.
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            action.run();
        } else if ((explainFirst || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) && titleRes != 0) {
            // The rationale dialog shows only when titleRes is set; with titleRes 0 the request
            // falls through to a direct ask, even when a rationale is due. The positive button
            // asks, and the negative one only closes the dialog, so the action does not run from
            // that choice.
            new AlertDialog.Builder(activity)
                    .setTitle(titleRes)
                    .setMessage(messageRes)
                    .setPositiveButton(positiveRes, (d, w) -> ask())
                    .setNegativeButton(negativeRes, null)
                    .show();
        } else {
            // This is reached when no rationale is needed or there is no title to show one, so the
            // system prompt appears directly.
            ask();
        }
    }

    /**
     * startCamera and request only forward. request passes false, so its dialog shows only when
     * the system says a rationale is due.
     */
    public void startCamera(boolean explainFirst) {
        requestPermission(explainFirst);
    }

    public void request() {
        requestPermission(false);
    }

    private void ask() {
        // The array holds just this one permission, so handleResult only looks at the first entry
        // of the result.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public void handleResult(int[] grantResults) {
        // An empty result array, which the platform delivers when the request is interrupted,
        // counts as a refusal and not as a grant.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            action.run();
        } else if (view != null && deniedRes != 0) {
            // Feedback on a refusal needs both a view and a message resource; without either one,
            // the refusal stays silent.
            Snackbar.make(view, deniedRes, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * This is another name for handleResult.
     */
    public void handleResults(int[] grantResults) {
        handleResult(grantResults);
    }

    public String getTag() {
        return tag;
    }

    /**
     * Each setter stores into one field and returns the builder. The alias names call those same
     * setters, so for any field the last call wins, whichever name it used.
     */
    public static class PermissionRequestBuilder {
        private String permission;
        private Action action;
        private Activity activity;
        private String tag;
        private int requestCode;
        private View view;
        private int titleRes;
        private int messageRes;
        private int positiveRes;
        private int negativeRes;
        private int deniedRes;

        public PermissionRequestBuilder permission(String permission) { this.permission = permission; return this; }
        public PermissionRequestBuilder action(Action action) { this.action = action; return this; }
        public PermissionRequestBuilder onGranted(Action action) { return action(action); }
        public PermissionRequestBuilder callback(Action action) { return action(action); }
        public PermissionRequestBuilder activity(Activity activity) { this.activity = activity; return this; }
        public PermissionRequestBuilder tag(String tag) { this.tag = tag; return this; }
        public PermissionRequestBuilder requestTag(String tag) { return tag(tag); }
        public PermissionRequestBuilder requestCode(int requestCode) { this.requestCode = requestCode; return this; }
        public PermissionRequestBuilder view(View view) { this.view = view; return this; }
        public PermissionRequestBuilder container(View view) { return view(view); }
        public PermissionRequestBuilder rootView(View view) { return view(view); }
        public PermissionRequestBuilder title(int res) { this.titleRes = res; return this; }
        public PermissionRequestBuilder rationaleTitle(int res) { return title(res); }
        public PermissionRequestBuilder titleResId(int res) { return title(res); }
        public PermissionRequestBuilder message(int res) { this.messageRes = res; return this; }
        public PermissionRequestBuilder rationaleMessage(int res) { return message(res); }
        public PermissionRequestBuilder messageResId(int res) { return message(res); }
        public PermissionRequestBuilder rationaleResId(int res) { return message(res); }
        public PermissionRequestBuilder positiveText(int res) { this.positiveRes = res; return this; }
        public PermissionRequestBuilder positiveLabel(int res) { return positiveText(res); }
        public PermissionRequestBuilder positiveResId(int res) { return positiveText(res); }
        public PermissionRequestBuilder negativeText(int res) { this.negativeRes = res; return this; }
        public PermissionRequestBuilder negativeLabel(int res) { return negativeText(res); }
        public PermissionRequestBuilder negativeResId(int res) { return negativeText(res); }
        public PermissionRequestBuilder deniedText(int res) { this.deniedRes = res; return this; }
        public PermissionRequestBuilder deniedMessage(int res) { return deniedText(res); }

        /**
         * build may be called more than once. Each request keeps a copy of the fields as they were
         * at that call.
         */
        public PermissionRequest build() {
            return new PermissionRequest(this);
        }
    }
}
