/*
 * Abstract base for the SDK's screens. onCreate picks a theme from ThemeManager, inflates a shared
 * shell layout, binds its toolbar and inflates the subclass's getLayoutId() layout into the
 * content frame. It then registers a local finish-all receiver, fills the static DpUtils screen
 * metrics and applies the theme colours. Subclasses supply the content layout and whether the
 * close button asks first, then restyle the toolbar with resetToolbar, applyWhiteToolbar,
 * applyHiddenToolbar or setToolbarTitle after super.onCreate. A local broadcast with the
 * finish-all action makes each registered instance finish and call LorsaTraSdk.logout.
 */
package tw.com.quavazo.android.pipayuniversalsdk.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.payment2.DpUtils;
import payment.ui.ButtonDialog;
import payment.ui.MessageDialog;
import payment.ui.SimpleAlertBuilder;
import lorsatra.ColorIds;
import lorsatra.DrawableResIds;
import lorsatra.LayoutIds;
import lorsatra.LorsaTraSdk;
import lorsatra.StringIds;
import lorsatra.StyleIds;
import lorsatra.ViewIds;
import theme.ThemeManager;

/*
    每個Activity都要繼承這個Activity來獲取以下屬性

    1. 統一設定Status bar與toolbar的色調

    2. title統一在這邊設定,若需要客製化才將字串傳給各別的Activity

    3. BaseActivity 提供 context,ProgressDialog等屬性
 */
public abstract class BaseActivity  extends AppCompatActivity {

    // base activity attributes
    protected Context context;
    /**
     * At most one progress dialog is held: showProgressDialog drops the previous one first, and
     * the field is null whenever none is showing.
     */
    protected ProgressDialog progressDialog;
    /**
     * Created and registered in onCreate; onDestroy unregisters it only when it is non-null.
     */
    protected FinishReceiver finishReceiver;

    // base activity interaction elements
    private TextView titleView;
    /**
     * The toolbar view fields are bound in bindToolbar; the style methods that skip null checks
     * need onCreate to have run first.
     */
    private ImageView leftIconView;
    private ImageView rightIconView;
    private LinearLayout backLayout;
    private LinearLayout closeLayout;

    private ConstraintLayout toolbarLayout;
    /**
     * Replaced on each showErrorDialog call, which closes any previous error dialog first.
     */
    protected SimpleAlertBuilder errorDialog;

    /**
     * Uses the same action string as registerFinishReceiver and FinishReceiver, so every
     * BaseActivity with a registered receiver in this process finishes and logs out;
     * LocalBroadcastManager delivers the broadcast later on the main thread, not inside this call.
     */
    protected void broadcastFinishAll(){
        Intent intent = new Intent();
        intent.setAction("RECEIVER_ACTION_FINISH_ALL_ACTIVITY");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Dismisses only a dialog that is still showing, but clears the field in every case.
     */
    private void dismissErrorDialog(){
        if(errorDialog!=null && errorDialog.isShowing())
            errorDialog.dismissDialog();
        errorDialog = null;
    }

    /**
     * Must run after setContentView(activityBase), because every lookup here searches that shell;
     * the toolbar children are looked up inside toolbarLayout.
     */
    private void bindToolbar(){
        toolbarLayout = (ConstraintLayout) findViewById(ViewIds.toolbar);
        titleView = (TextView) toolbarLayout.findViewById(ViewIds.toolbarTitle);
        backLayout = (LinearLayout) toolbarLayout.findViewById(ViewIds.toolbarBack);
        closeLayout = (LinearLayout) toolbarLayout.findViewById(ViewIds.toolbarClose);
        leftIconView = (ImageView) toolbarLayout.findViewById(ViewIds.toolbarLeftIcon);
        rightIconView = (ImageView) toolbarLayout.findViewById(ViewIds.toolbarRightIcon);

        FrameLayout frameLayout = findViewById(ViewIds.contentFrame);
        // A getLayoutId() of zero or below leaves the content frame empty; otherwise the layout is
        // attached to the frame, so subclasses can find their views right after super.onCreate.
        if (getLayoutId() > 0)
            LayoutInflater.from(this).inflate(getLayoutId(), frameLayout);

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { // toolbar back button listeners
                onBackPressed();
            }
        });

        // close button listeners
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When confirmation is needed, the primary button closes the whole SDK flow and
                // the secondary button does nothing, so the screen stays open; otherwise the flow
                // closes at once.
                if (shouldConfirmClose()) {
                    MessageDialog dialog = new MessageDialog(BaseActivity.this,
                            context.getResources().getString(StringIds.closeConfirmMessage));
                    dialog.setSecondaryText(LorsaTraSdk.getContext().getString(StringIds.closeConfirmCancel));
                    dialog.setPrimaryText(BaseActivity.this.getResources().getString(StringIds.closeConfirmOk));
                    dialog.setCallback(new ButtonDialog.DialogCallback() {
                        @Override
                        public void onPrimary() {
                            LorsaTraSdk.finishAllActivities(getApplicationContext());
                        }

                        @Override
                        public void onSecondary() {

                        }
                    });
                    dialog.show();
                } else {
                    LorsaTraSdk.finishAllActivities(getApplicationContext());
                }
            }
        });
    }

    /**
     * Hides the soft keyboard through the focused view's window token; if nothing has focus, the
     * call does nothing.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE
                );

        if(activity.getCurrentFocus()!=null)
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0
        );
    }

    /**
     * INVISIBLE keeps the button's space in the layout, so the title does not shift; calls made
     * before bindToolbar are ignored.
     */
    public void hideCloseButton(){
        if(closeLayout!=null)
            closeLayout.setVisibility(View.INVISIBLE);
    }

    public void showCloseButton(){
        if(closeLayout!=null)
            closeLayout.setVisibility(View.VISIBLE);
    }

    public void showBackButton(){
        if(backLayout!=null)
            backLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A null or empty textColor keeps the current colour; otherwise it goes through
     * Color.parseColor, e.g. "#383838", and a string that cannot be parsed throws
     * IllegalArgumentException.
     */
    public void setToolbarTitle(CharSequence text, String textColor){
        if(titleView!=null){
            titleView.setText(text);
            if (!TextUtils.isEmpty((CharSequence) textColor))
                titleView.setTextColor(Color.parseColor(textColor));
        }
    }

    /**
     * Restores the default background, hides the left icon and back button, and removes any tint
     * or filter from the right icon; the status bar colour set in applyThemeColors is left as it
     * is.
     */
    public void resetToolbar(){
        toolbarLayout.setBackgroundColor(getResources().getColor(ColorIds.toolbarDefault));
        leftIconView.setVisibility(View.INVISIBLE);
        androidx.core.widget.ImageViewCompat.setImageTintList(rightIconView, null);
        rightIconView.clearColorFilter();
        backLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Called at the end of onCreate, so a subclass style applied after super.onCreate overrides
     * these colours on the toolbar, though not on the status bar.
     */
    protected void applyThemeColors() {
        leftIconView.setColorFilter(ThemeManager.getInstance().getToolbarIconColor(), PorterDuff.Mode.SRC_IN);
        rightIconView.setColorFilter(ThemeManager.getInstance().getToolbarIconColor(), PorterDuff.Mode.SRC_IN);
        titleView.setTextColor(ThemeManager.getInstance().getToolbarTitleColor());

        View decor = getWindow().getDecorView();

        // Only the light-status-bar bit is cleared, so the status bar icons draw light on the
        // toolbar colour; all other system UI flags are kept.
        int f = decor.getSystemUiVisibility();
        f = f & (~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);;

        toolbarLayout.setBackgroundColor(ThemeManager.getInstance().getToolbarColor());

        getWindow().setStatusBarColor(ThemeManager.getInstance().getToolbarColor());
        decor.setSystemUiVisibility(f);
    }

    /**
     * Gives the left icon a different drawable and removes its theme filter; it does not change
     * whether the left icon or back button is visible.
     */
    public void applyWhiteToolbar(){
        toolbarLayout.setBackgroundColor(getResources().getColor(ColorIds.toolbarWhite));
        leftIconView.clearColorFilter();
        leftIconView.setImageDrawable(getResources().getDrawable(DrawableResIds.whiteToolbarBack));
        androidx.core.widget.ImageViewCompat.setImageTintList(rightIconView, null);
        rightIconView.clearColorFilter();
    }

    /**
     * Uses the same white background as applyWhiteToolbar, but hides the left icon and back button
     * as resetToolbar does.
     */
    public void applyHiddenToolbar() {
        toolbarLayout.setBackgroundColor(getResources().getColor(ColorIds.toolbarWhite));
        leftIconView.setVisibility(View.INVISIBLE);
        androidx.core.widget.ImageViewCompat.setImageTintList(rightIconView, null);
        rightIconView.clearColorFilter();
        backLayout.setVisibility(View.INVISIBLE);
    }

    private void registerFinishReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RECEIVER_ACTION_FINISH_ALL_ACTIVITY");
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver, intentFilter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * An inner class, so onReceive finishes the activity that registered it before logging out.
     */
    protected class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("RECEIVER_ACTION_FINISH_ALL_ACTIVITY".equals(intent.getAction())) {
                BaseActivity.this.finish();
                LorsaTraSdk.logout();
            }
        }
    }

    protected abstract int getLayoutId();

    // whether closing from the toolbar asks for confirmation first
    protected abstract boolean shouldConfirmClose();

    /**
     * setTheme has to come before super.onCreate and setContentView for the theme to reach the
     * inflated views; the "montserrat" font check wins over the custom-theme flag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Check theme first
        if (ThemeManager.getInstance().getFontName().equals("montserrat")) {
            setTheme(StyleIds.montserratTheme);
        } else if (ThemeManager.getInstance().isCustomThemeEnabled())
            setTheme(StyleIds.customTheme);

        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityBase);
        bindToolbar(); // configure toolbars
        // updating Baseactivity properties
        context = this;
        finishReceiver = new FinishReceiver();
        registerFinishReceiver();

        // initialize screen metrics
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // These static values are overwritten by every BaseActivity created. Example: width 1080
        // and density 3 give gridItemWidth (1080 − 90) / 3 = 330, halfScreenWidth 540 and
        // gridBottomOffset = height − 165.
        DpUtils.density = displayMetrics.density;
        DpUtils.screenHeight = displayMetrics.heightPixels;
        DpUtils.screenWidth = displayMetrics.widthPixels;
        DpUtils.largeItemWidth = (int) (DpUtils.screenWidth * 0.61333334f);
        DpUtils.gridItemWidth = (DpUtils.screenWidth - (int) (DpUtils.density * 10f * 3f)) / 3;
        DpUtils.gridBottomOffset = DpUtils.screenHeight - DpUtils.gridItemWidth / 2;
        DpUtils.smallItemWidth = (int) (DpUtils.screenWidth * 0.28502417f);
        DpUtils.halfScreenWidth = (int) (DpUtils.screenWidth * 0.5f);
        applyThemeColors();
    }

    /**
     * Skipped while the activity is finishing, so no dialog is attached to a closing window; it
     * cannot be cancelled, so only dismissProgressDialog removes it.
     */
    public void showProgressDialog() {
        dismissProgressDialog();

        if (!isFinishing()) {
            progressDialog = ProgressDialog.show(this, "讀取中", "請稍候");
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }


    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = null;
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed and the receiver unregistered before super.onDestroy,
        // so neither outlives this activity.
        dismissProgressDialog();

        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
        }
        super.onDestroy();
    }

    /**
     * Shows the general error string, replacing any error dialog opened earlier through this
     * method.
     */
    public void showErrorDialog(){
        dismissErrorDialog();
        errorDialog = new SimpleAlertBuilder(this, StringIds.errorGeneral);
        errorDialog.show();
    }
}
