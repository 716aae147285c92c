/*
 * Hosts a progress screen that reads a mode and a payment URL from the launching intent, then
 * builds a PaymentFlow for that mode and starts it. Scanner mode starts only after the camera
 * permission is granted; other modes start directly. The flow is built in onCreate unless the
 * intent asks to wait for a card update. In that case a local ACTION_UPDATE_CARD broadcast, or
 * certain activity results, run the same build-then-start steps. bindToolbar must run before
 * requestCameraIfNeeded, because the latter uses the paymentFlow field it sets. Cancelled results,
 * back presses and the confirm dialog all end by finishing every SDK activity.
 */
package tw.com.quavazo.android.pipayuniversalsdk.activities;

import app.payment2.PaymentFlow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.constraintlayout.widget.ConstraintLayout;

import permission.PermissionRequest;
import permission.Action;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import payment.ui.ButtonDialog;
import payment.ui.MessageDialog;
import lorsatra.LayoutIds;
import lorsatra.LorsaTraSdk;
import lorsatra.StringIds;
import lorsatra.ViewIds;

public class ProgressActivity extends BaseActivity {

    public static String ACTION_UPDATE_CARD = "actionUpdateCard";
    private PaymentFlow paymentFlow;
    private String paymentUrl;
    private PermissionRequest permissionRequester;
    private ConstraintLayout containerLayout;
    /**
     * When true, onCreate skips starting the flow, and the broadcast receiver or an activity
     * result starts it later.
     */
    private boolean waitForCardUpdate = false;
    private CardUpdateReceiver cardUpdateReceiver;
    private PaymentFlow.PaymentTarget flowMode;
    /**
     * Runs once camera permission is granted: it forces scanner mode and asks the current
     * paymentFlow for usable payment methods.
     */
    private Action callback = new Action() {
        @Override
        public void run() {
            flowMode = PaymentFlow.PaymentTarget.ScannerActivity;
            paymentFlow.fetchUsablePaymentMethods();
        }
    };

    /**
     * Replaces paymentFlow with a new one for the current flowMode, so each call discards the
     * earlier flow; the URL is passed only when it is non-null and non-empty.
     */
    private void bindToolbar() {
        containerLayout = (ConstraintLayout) findViewById(ViewIds.container);
        paymentFlow = new PaymentFlow(this, this, flowMode);
        paymentFlow.setFromProgress(true);
        if (paymentUrl != null && !paymentUrl.isEmpty()) {
            paymentFlow.setPaymentUrl(paymentUrl);
        }
    }

    private void requestCameraIfNeeded() {
        // The flow starts here only when handleFurtherActions returns false.
        if (!paymentFlow.handleFurtherActions()) {
            // The requester is built in every mode and must exist before proceedAfterPermission,
            // which dereferences it in scanner mode.
            requestCameraPermission();

            proceedAfterPermission();
        }
    }

    /**
     * Builds the camera permission request once.
     */
    private void requestCameraPermission() {
        // Later calls keep the first requester, so its settings and request code 336 stay fixed
        // for this activity instance.
        if (permissionRequester != null) {
            return;
        }
        PermissionRequest.PermissionRequestBuilder builder = PermissionRequest.builder().permission("android.permission.CAMERA").onGranted(callback).activity(this).requestTag("per_camera")
                .requestCode(336).container(containerLayout).rationaleTitle(StringIds.cameraTitle)
                .rationaleMessage(StringIds.cameraMessage).positiveLabel(StringIds.positiveButton)
                .negativeLabel(StringIds.negativeButton).deniedMessage(StringIds.deniedMessage);
        permissionRequester = builder.build();
    }

    private void parseIntentExtras() {
        // Reset first so that a missing or unrecognised FUNCTION_MODE leaves the mode null. For
        // example, "SCANNER" maps to index 1 and then to ScannerActivity, while any other string
        // maps to -1 and matches no case below.
        flowMode = null;
        String modeString = getIntent().getStringExtra("FUNCTION_MODE");
        paymentUrl = getIntent().getStringExtra("PAYMENT_URL");
        waitForCardUpdate = getIntent().getBooleanExtra("IS_WAIT_FOR_CARD_UPDATE", false);
        if (modeString != null) {
            int enumIndex = -1;
            switch (modeString) {
            case "BARCODE":
                enumIndex = 2;
                break;
            case "SCANNER":
                enumIndex = 1;
                break;
            case "ADD_ESUN_CARD":
                enumIndex = 0;
                break;
            case "ORDER_QUERY":
                enumIndex = 3;
                break;
            default:
                enumIndex = -1;
            }
            switch (enumIndex) {
            case 0:
                flowMode = PaymentFlow.PaymentTarget.AddEsunCard;
                break;
            case 1:
                flowMode = PaymentFlow.PaymentTarget.ScannerActivity;
                break;
            case 2:
                flowMode = PaymentFlow.PaymentTarget.BarCodeActivity;
                break;
            case 3:
                flowMode = PaymentFlow.PaymentTarget.QueryOrder;
                break;
            }
        }
    }

    private void showConfirmDialog() {
        MessageDialog dialog = new MessageDialog(this, getResources().getString(StringIds.confirmTitle));
        // Both button callbacks finish every SDK activity, so this dialog offers only a way out.
        dialog.hideButtons();
        dialog.setSecondaryText(getResources().getString(StringIds.secondaryButtonText));
        dialog.setPrimaryText(getResources().getString(StringIds.primaryButtonText));
        dialog.setCallback(new ButtonDialog.DialogCallback() {
            @Override
            public void onPrimary() {
                LorsaTraSdk.finishAllActivities(ProgressActivity.this);
            }

            @Override
            public void onSecondary() {
                LorsaTraSdk.finishAllActivities(ProgressActivity.this);
            }
        });
        dialog.show();
    }

    private void proceedAfterPermission() {
        // Scanner mode opens the camera through the requester, whose grant callback then fetches
        // payment methods; every other mode, including null, fetches them at once.
        if (flowMode == PaymentFlow.PaymentTarget.ScannerActivity) {
            permissionRequester.startCamera(false);
        } else {
            paymentFlow.fetchUsablePaymentMethods();
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.progress;
    }

    @Override
    protected boolean shouldConfirmClose() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Unlisted request codes are ignored. Codes 82 and 83 reuse the existing flow, while 89
        // and 90 rebuild it first; a result other than RESULT_OK for 89 or 90 closes every SDK
        // activity.
        switch (requestCode) {
        case 82:
        case 83:
            if (resultCode == RESULT_OK) {
                requestCameraIfNeeded();
            }
            break;
        case 89:
            if (resultCode == RESULT_OK) {
                bindToolbar();
                requestCameraIfNeeded();
            } else {
                LorsaTraSdk.finishAllActivities(this);
            }
            break;
        case 90:
            if (resultCode == RESULT_OK) {
                bindToolbar();
                showConfirmDialog();
            } else {
                LorsaTraSdk.finishAllActivities(this);
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling never runs; the SDK finishes all of
        // its activities instead.
        LorsaTraSdk.finishAllActivities(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyHiddenToolbar();
        parseIntentExtras();
        if (!waitForCardUpdate) {
            bindToolbar();
            requestCameraIfNeeded();
        }
        // Registered at most once per instance and unregistered in onDestroy, so the receiver is
        // active only while this activity exists.
        if (null == cardUpdateReceiver) {
            cardUpdateReceiver = new CardUpdateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_UPDATE_CARD);
            LocalBroadcastManager.getInstance(this).registerReceiver(cardUpdateReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        if (cardUpdateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(cardUpdateReceiver);
            cardUpdateReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A permission result that arrives before the requester is built is ignored, as are
        // results for other request codes.
        if (permissionRequester == null) {
            return;
        }
        if (permissionRequester.getRequestCode() == requestCode) {
            permissionRequester.handleResults(grantResults);
        }
    }

    private class CardUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A card-update broadcast repeats the start that onCreate deferred: it rebuilds the
            // flow, then starts it.
            bindToolbar();
            requestCameraIfNeeded();
        }
    }
}
