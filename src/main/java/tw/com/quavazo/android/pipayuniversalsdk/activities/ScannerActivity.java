/*
 * Scans a payment code with the camera or reads one from a chosen image, sends its text to the
 * payment acquire API and routes the parsed bill onward. Camera results arrive through
 * barcodeCallback, and gallery images arrive through the photo picker launcher or through
 * onActivityResult request 213; all of them reach requestQrPayment via onQrCodeScanned. The busy
 * flag is shared state: it is set while a code is being processed so that later camera results are
 * dropped, and the dialogs that let the user retry clear it. In query-order mode onCreate skips
 * the camera and sends PAYMENT_URL straight to the API, and the dialogs then close the flow
 * instead of offering a rescan. Web view results (request 87) can feed a new code back into
 * requestQrPayment.
 */
package tw.com.quavazo.android.pipayuniversalsdk.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.zxing.integration.android.IntentIntegrator;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import permission.Action;
import permission.PermissionRequest;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import api.ApiRequest;

import theme.ThemeManager;

import encoder.QrCodeEncoder;

import app.payment2.BitmapSaver;
import app.payment3.PaymentProfile;
import app.payment.bill.PayBill;

import payment.ui.ButtonDialog;
import payment.ui.MessageDialog;
import payment.ui.SimpleAlertBuilder;

import lorsatra.LayoutIds;
import lorsatra.LorsaTraSdk;
import lorsatra.StringIds;
import lorsatra.ViewIds;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ScannerActivity extends BaseActivity {
    /**
     * Unmodifiable list of the three formats handed to IntentIntegrator, whose scan intent
     * configures barcodeView in initViews.
     */
    public static final Collection scanFormats = listOf("QR_CODE", "DATA_MATRIX", "PDF_417");

    private LinearLayout backButton;
    private LinearLayout actionButton;
    private LinearLayout galleryButton;

    private ConstraintLayout rootLayout;
    private DecoratedBarcodeView barcodeView;
    private File tempImageFile;
    /**
     * True from the moment a code is accepted until a dialog lets the user retry; while true,
     * barcodeCallback ignores further decodes so one code is not submitted twice.
     */
    private boolean busy;
    private PermissionRequest permissionRequest;
    /**
     * Read from the IS_FROM_PROGRESS extra; it decides whether back and close ask for exit
     * confirmation, and whether a parsed bill opens a payment page or is returned to the caller.
     */
    private boolean isFromProgress = false;
    /**
     * Read from the IS_QUERY_ORDER extra; when true there is no camera view, and failure dialogs
     * end all activities instead of offering a rescan.
     */
    private boolean isQueryOrder = false;
    private ActivityResultLauncher<PickVisualMediaRequest> galleryLauncher;
    /**
     * Set from LorsaTraSdk.getEventListener() in requestQrPayment, then read by fetchPartnerPoints
     * and the credit card dialog, so it is only valid after an acquire response.
     */
    private PaymentProfile partnerWallet;
    /**
     * Overwritten in onCreate by getStringExtra, so it is null when the extra is absent;
     * openPaymentPage forwards it only when non-empty.
     */
    private String paymentUrl = "";

    /**
     * Run by permissionRequest once storage permission is granted; below API 33 this is the only
     * path to the image picker.
     */
    private Action permissionGrantedAction = new Action() {
        @Override
        public void run() {
            openImagePicker();
        }
    };

    private BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // A null text or a busy scanner drops the result; the camera keeps decoding
            // continuously, so the same code may be reported many times.
            if (result.getText() != null && !busy) {
                barcodeView.setStatusText(result.getText());
                onQrCodeScanned(result.getText(), false);
            }
        }

        @Override
        public void possibleResultPoints(List resultPoints) {
        }
    };

    /**
     * Shown when a photo-picker image holds no readable code; confirming finishes the activity
     * rather than clearing busy.
     */
    private MessageDialog createErrorDialog() {
        MessageDialog messageDialog = new MessageDialog(ScannerActivity.this,
                "資料有誤\n請再操作一次或更換條碼/代碼");
        messageDialog.setPrimaryText("確定");
        messageDialog.hideButtons();
        messageDialog.setCallback(new ButtonDialog.DialogCallback() {
            @Override
            public void onPrimary() {
                finish();
            }

            @Override
            public void onSecondary() {

            }
        });
        return messageDialog;
    }

    /**
     * In normal mode, confirming clears busy so the still-running camera can accept a new code; in
     * query-order mode there is nothing to rescan, so all SDK activities are finished.
     */
    private void showRescanDialog() {
        dismissProgressDialog();

        SimpleAlertBuilder alertBuilder = new SimpleAlertBuilder(ScannerActivity.this, StringIds.scanFailed);

        if (isQueryOrder) {
            alertBuilder.setButtonText("確定");
        } else {
            alertBuilder.setButtonText("重新掃描");
        }

        alertBuilder.setListener(new SimpleAlertBuilder.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (isQueryOrder) {
                    alertBuilder.dismissDialog();

                    LorsaTraSdk.finishAllActivities(getApplicationContext());
                } else {
                    alertBuilder.dismissDialog();
                    busy = false;
                }
            }
        });

        alertBuilder.show();
    }

    /**
     * Unlike showRescanDialog, this always clears busy, and in query-order mode it additionally
     * broadcasts finish-all.
     */
    private void showConfirmDialog() {
        dismissProgressDialog();

        SimpleAlertBuilder alertBuilder = new SimpleAlertBuilder(ScannerActivity.this, StringIds.scanFailed);

        alertBuilder.setButtonText("確定");

        alertBuilder.setListener(new SimpleAlertBuilder.ConfirmListener() {
            @Override
            public void onConfirm() {
                busy = false;
                alertBuilder.dismissDialog();

                if (isQueryOrder) {
                    broadcastFinishAll();
                }
            }
        });

        alertBuilder.show();
    }

    /**
     * Wires the buttons, registers the photo-picker launcher and starts continuous camera
     * decoding; it is only called in scanner mode, so these views stay null in query-order mode.
     */
    private void initViews() {
        rootLayout = findViewById(ViewIds.rootLayout);

        // The back button is shown only when not opened from a payment progress; in that case back
        // goes through onBackPressed's exit confirmation instead.
        if (!isFromProgress) {
            backButton = findViewById(ViewIds.backButton);
            backButton.setVisibility(View.VISIBLE);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        // Despite its id, this button asks for exit confirmation inside a payment progress and
        // otherwise broadcasts finish-all directly.
        actionButton = findViewById(ViewIds.closeButton);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFromProgress) {
                    showExitConfirm();
                } else {
                    broadcastFinishAll();
                }
            }
        });

        barcodeView = findViewById(ViewIds.barcodeScanner);

        // The integrator is used only to build a scan intent carrying the desired formats; no
        // separate scan activity is started.
        IntentIntegrator integrator = new IntentIntegrator(ScannerActivity.this);
        integrator.setDesiredBarcodeFormats(scanFormats);
        // registerForActivityResult must be called before the activity reaches STARTED, so the
        // launcher is registered here during onCreate rather than in the click handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            galleryLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new ActivityResultCallback<Uri>() {
                @Override
                public void onActivityResult(Uri uri) {
                    // Callback is invoked after the user selects a media item or closes the
                    // photo picker.
                    if (uri != null) {
                        try {
                            InputStream inputStream = getContentResolver().openInputStream(uri);
                            // Sample size 2 decodes the image at half width and height, about a
                            // quarter of the memory.
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, createDecodeOptions(2));

                            if (inputStream != null) {
                                inputStream.close();
                            }

                            // A JPEG copy is written to a new temp file, but the code is decoded
                            // from the in-memory bitmap, unlike the request 213 path, which
                            // re-reads the saved file.
                            BitmapSaver.saveJpeg(ScannerActivity.this, bitmap, createTempImageFile());
                            String barcodeData = QrCodeEncoder.decode(bitmap);
                            // An empty decode shows the error dialog, which finishes the activity;
                            // a non-empty one enters the same path as a camera scan.
                            if (TextUtils.isEmpty(barcodeData)) {
                                createErrorDialog().show();
                            } else {
                                onQrCodeScanned(barcodeData, true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LorsaTraSdk.logMessage(e.toString());
                            showRescanDialog();
                        }
                    } else {
                        LorsaTraSdk.logMessage("未選擇照片");
                        showRescanDialog();
                    }
                }
            });
        }

        galleryButton = findViewById(ViewIds.galleryButton);
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From API 33 the system photo picker is used, which needs no storage permission;
                // if registration did not happen the click is ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (galleryLauncher == null) {
                        return;
                    }

                    galleryLauncher.launch(new PickVisualMediaRequest.Builder()
                            .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                            .build());
                    return;
                }

                // Older devices go through the storage permission request, whose granted action
                // opens the content chooser.
                permissionRequest.request();
            }
        });

        // The scan intent must configure the view before decodeContinuous starts it; the camera
        // itself starts and stops with onResume and onPause.
        barcodeView.initializeFromIntent(integrator.createScanIntent());
        barcodeView.decodeContinuous(barcodeCallback);
    }

    private void openImagePicker() {
        try {
            // Asks for any image content, local only, through a chooser; the picked image comes
            // back in onActivityResult with request code 213.
            Intent imageIntent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            imageIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            imageIntent.setType("image/*");

            startActivityForResult(Intent.createChooser(imageIntent, "選擇圖像"), 213);
        } catch (Exception e) {
            LorsaTraSdk.logMessage(e.toString());
        }
    }

    /**
     * Confirming finishes every SDK activity, not just this one; cancel leaves the scanner and
     * busy unchanged.
     */
    private void showExitConfirm() {
        MessageDialog messageDialog = new MessageDialog(ScannerActivity.this, this.getResources().getString(StringIds.exitConfirmMessage));

        messageDialog.setSecondaryText(LorsaTraSdk.getContext().getString(StringIds.cancel));
        messageDialog.setPrimaryText(this.getResources().getString(StringIds.confirmExit));
        messageDialog.setCallback(new ButtonDialog.DialogCallback() {
            @Override
            public void onPrimary() {
                LorsaTraSdk.finishAllActivities(getApplicationContext());
            }

            @Override
            public void onSecondary() {

            }
        });
        messageDialog.show();
    }

    /**
     * Arrays.asList gives a fixed-size view of the arguments, and the unmodifiable wrapper also
     * blocks element replacement.
     */
    private static List listOf(String... values) {
        return Collections.unmodifiableList(Arrays.asList(values));
    }

    /**
     * Returns the parsed bill to the calling activity under QRCODE_PARSER, with fixed pager and
     * TRANSACTION_TYPE extras that the caller uses to interpret it.
     */
    private void returnParsedResult(PayBill result) {
        Intent intent = new Intent();
        intent.putExtra("pager", "trans");
        intent.putExtra("QRCODE_PARSER", result);
        intent.putExtra("TRANSACTION_TYPE", "QRCODE_PARSER");
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Posts the scanned text to the acquire endpoint through the SDK's Volley queue. The reply
     * carries a status string, and under response a nested JSON string holding result, err_code
     * and either an error message or the bill fields. Success yields a PayBill that is routed
     * according to its payment status.
     */
    private void requestQrPayment(String qrcodeData) {
        busy = true;
        showProgressDialog();

        try {
            String payurl = LorsaTraSdk.buildApiUrl("/api/payqrcode/v1/acquire");

            JSONObject jsonParams = new JSONObject();
            jsonParams.put("qrcode", qrcodeData);

            ApiRequest jsObjRequest = new ApiRequest(payurl, jsonParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        // getString throws JSONException when status is missing, which reaches the
                        // catch below and shows the rescan dialog.
                        final String status = response.getString("status");

                        if (!"success".equals(status)) {
                            dismissProgressDialog();
                            showRescanDialog();
                            return;
                        }

                        // The response field is JSON text, not an object, so it is parsed a second
                        // time.
                        JSONObject jsonResponse = new JSONObject(response.getString("response"));
                        final String result = jsonResponse.getString("result");

                        if (!"success".equals(result)) {
                            dismissProgressDialog();

                            // 12071: open the server redirect URL, or the scanned content, in the web view
                            if (12071 == jsonResponse.getInt("err_code")) {
                                if (jsonResponse.has("server_redirect_url")) {
                                    openWebView(jsonResponse.getString("server_redirect_url"));
                                } else {
                                    openWebView(qrcodeData);
                                }

                                return;
                            }

                            // 12070: pass the content on to the SDK, or offer to open it in the web view
                            if (12070 == jsonResponse.getInt("err_code") &&
                                    LorsaTraSdk.isActive()) {
                                LorsaTraSdk.notifyStatus(qrcodeData);
                                broadcastFinishAll();
                                return;
                            } else if (12070 == jsonResponse.getInt("err_code")) {
                                // Shows the raw scanned content and lets the user open it in the
                                // web view, whose result returns through request 87.
                                MessageDialog messageDialog = new MessageDialog(ScannerActivity.this, qrcodeData, "讀取內容");

                                messageDialog.setSecondaryText(LorsaTraSdk.getContext().getString(StringIds.cancel));
                                messageDialog.setPrimaryText("開啟");
                                messageDialog.setCallback(new ButtonDialog.DialogCallback() {
                                    @Override
                                    public void onPrimary() {
                                        Intent intent = new Intent();
                                        intent.setClass(ScannerActivity.this, WebViewActivity.class);
                                        intent.putExtra("CONNET_URL", qrcodeData);
                                        startActivityForResult(intent, 87);

                                        if (messageDialog != null) {
                                            messageDialog.dismiss();
                                        }
                                    }

                                    @Override
                                    public void onSecondary() {
                                        busy = false;

                                        if (isQueryOrder) {
                                            broadcastFinishAll();
                                        }
                                    }
                                });
                                messageDialog.show();
                            } else {
                                // Any other error code shows the server's err_message in a dialog
                                // that behaves like the rescan dialog.
                                showErrorDialog(jsonResponse.getString("err_message"));
                            }

                            return;
                        }

                        // The bill is built from the same inner object that carried result.
                        PayBill payBillResult = new PayBill(jsonResponse);

                        // With the theme enabled in normal scan mode the return URL is blanked;
                        // query-order bills keep theirs.
                        if (!isQueryOrder) {
                            if (ThemeManager.getInstance().isEnabled()) {
                                payBillResult.setReturnUrl("");
                            }
                        }

                        // TRUE proceeds to payment, CAN_NEW_CREDITCARD offers to add a card using
                        // the listener's bank names, and any other status only informs the user.
                        if (payBillResult.getPaymentStatus().equals("TRUE")) {
                            partnerWallet = LorsaTraSdk.getEventListener();

                            // Partner points are fetched first only when the listener reports them
                            // available; either way the bill ends in routeParsedResult.
                            if (partnerWallet.getPartnerPoint() != null &&
                                    partnerWallet.getPartnerPoint().isAvailable()) {
                                fetchPartnerPoints(payBillResult);

                            } else {
                                dismissProgressDialog();
                                routeParsedResult(payBillResult);
                            }

                        } else if (payBillResult.getPaymentStatus().equals("CAN_NEW_CREDITCARD")) {
                            dismissProgressDialog();
                            partnerWallet = LorsaTraSdk.getEventListener();
                            showCreditCardDialog(true, "該通路僅限" + partnerWallet.getBankNames() + "交易，請先新增信用卡");
                        } else {
                            dismissProgressDialog();
                            showCreditCardDialog(false, "您未有該通路支援的付款方式");
                        }
                    } catch (
                            JSONException e) {
                        // A malformed reply clears busy and offers a rescan.
                        busy = false;
                        e.printStackTrace();
                        showRescanDialog();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network or server errors reach this listener and show the rescan dialog;
                    // busy is then cleared only if the user confirms it.
                    showRescanDialog();
                    LorsaTraSdk.logException(volleyError);
                }
            }

            );

            // The request runs asynchronously, so the progress dialog stays up until one of the
            // listeners dismisses it.
            LorsaTraSdk.getInstance().enqueue(jsObjRequest);
        } catch (
                JSONException e) {
            dismissProgressDialog();
            busy = false;
            LorsaTraSdk.logException(e);
        }
    }

    /**
     * Every scan source enters here; busy is set before the request so that camera callbacks
     * arriving meanwhile are ignored.
     */
    private void onQrCodeScanned(String data, boolean galleryMode) {
        busy = true;
        requestQrPayment(data);
    }

    /**
     * inSampleSize divides each dimension, e.g. 2 turns a 4000x3000 image into 2000x1500; the
     * purgeable and input-shareable flags are set alongside it.
     */
    public BitmapFactory.Options createDecodeOptions(int sampleSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inSampleSize = sampleSize;

        return options;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 87 is the web view started by openWebView or the content dialog.
        if (requestCode == 87) {
            if (resultCode == RESULT_OK) {
                // A RESULT_OK without a SCAN_URL extra shows the confirm dialog, which clears
                // busy.
                if (data != null && data.getExtras() != null && data.getStringExtra("SCAN_URL") != null) {
                    String url = data.getStringExtra("SCAN_URL");
                    String transactionType = data.getStringExtra("TRANSACTION_TYPE");

                    // Only universal results are inspected for a chained partner code; other
                    // results with SCAN_URL are returned to the caller.
                    if (url != null && transactionType != null && transactionType.equals("universal")) {
                        Uri uri = Uri.parse(url);

                        // When the URL is an app download link of type partner_qrcode, its
                        // qrcode_url query parameter is submitted as a new code; otherwise the
                        // confirm dialog clears busy.
                        if (uri != null && url.contains("/app/download?") && url.contains("type=partner_qrcode")) {
                            String qrcodeUrl = uri.getQueryParameter("qrcode_url");

                            if (qrcodeUrl != null) {
                                requestQrPayment(qrcodeUrl);
                                return;
                            }
                        }

                        showConfirmDialog();
                        return;
                    }

                    // The web view's own intent is passed through unchanged as this activity's
                    // result.
                    setResult(RESULT_OK, data);
                    closeScanner();
                } else {
                    showConfirmDialog();
                }
            } else {
                showConfirmDialog();
            }
        } else if (requestCode == 213) {
            // Request 213 comes from openImagePicker; a cancelled pick leaves the scanner open
            // with busy unchanged.
            if (resultCode == RESULT_OK) {
                try {
                    Uri photoUri = data.getData();

                    InputStream inputStream = getContentResolver().openInputStream(photoUri);
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, createDecodeOptions(2));

                    inputStream.close();

                    BitmapSaver.saveJpeg(this, bitmap, createTempImageFile());

                    // Reads back the file that createTempImageFile just assigned to tempImageFile
                    // and decodes with decodeImage, not the decode used by the photo-picker path.
                    Bitmap bmp = BitmapFactory.decodeFile(tempImageFile.getPath());
                    String result = QrCodeEncoder.decodeImage(bmp);

                    // Same dialog as createErrorDialog, so an unreadable image finishes the
                    // activity.
                    if (TextUtils.isEmpty(result)) {
                        MessageDialog messageDialog = new MessageDialog(ScannerActivity.this,
                                "資料有誤\n請再操作一次或更換條碼/代碼");

                        messageDialog.setPrimaryText("確定");
                        messageDialog.hideButtons();
                        messageDialog.setCallback(new ButtonDialog.DialogCallback() {
                            @Override
                            public void onPrimary() {
                                finish();
                            }

                            @Override
                            public void onSecondary() {

                            }
                        });
                        messageDialog.show();
                    } else {
                        onQrCodeScanned(result, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showRescanDialog();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Inside a payment progress, back asks before finishing all activities; otherwise it
        // simply closes the scanner.
        if (isFromProgress) {
            showExitConfirm();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected boolean shouldConfirmClose() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 because onCreate chooses between two layouts and calls setContentView itself.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras must be read before the branch below, since both modes depend on them.
        isQueryOrder = getIntent().getBooleanExtra("IS_QUERY_ORDER", false);
        isFromProgress = getIntent().getBooleanExtra("IS_FROM_PROGRESS", false);
        paymentUrl = getIntent().getStringExtra("PAYMENT_URL");

        if (isQueryOrder) {
            setContentView(LayoutIds.activityQueryOrder);
            // Query-order mode submits PAYMENT_URL at once, with no camera or buttons set up.
            requestQrPayment(paymentUrl);
        } else {
            setContentView(LayoutIds.activityScanner);
            initViews();
            // This only builds the permission request; the user is asked only when tapping the
            // gallery button below API 33.
            requestStoragePermission();
        }
    }

    private void requestStoragePermission() {
        // The builder ties the request to this activity and its root layout, with request code 340
        // and string resources for the title, message, button and rationale texts.
        permissionRequest = PermissionRequest.builder()
                .permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .action(permissionGrantedAction)
                .activity(ScannerActivity.this)
                .tag("per_sd")
                .requestCode(340)
                .rootView(rootLayout)
                .titleResId(StringIds.storagePermissionTitle)
                .messageResId(StringIds.storagePermissionMessage)
                .positiveResId(StringIds.storagePermissionPositive)
                .negativeResId(StringIds.storagePermissionNegative)
                .rationaleResId(StringIds.storagePermissionRationale)
                .build();
    }

    @Override
    public void onPause() {
        super.onPause();

        // barcodeView is null in query-order mode because initViews never ran.
        if (barcodeView != null) {
            barcodeView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (barcodeView != null) {
            barcodeView.resume();
        }
    }

    /**
     * Offers card creation when canCreate is true; otherwise a single confirm button only closes
     * the scanner. The secondary choice keeps the scanner open and clears busy.
     */
    private void showCreditCardDialog(boolean canCreate, String message) {
        dismissProgressDialog();

        MessageDialog messageDialog = new MessageDialog(ScannerActivity.this, message);
        messageDialog.setSecondaryText("先不用");
        messageDialog.setPrimaryText("立即新增");

        if (!canCreate) {
            messageDialog.hideButtons();
            messageDialog.setPrimaryText("確定");
        }

        messageDialog.setCallback(new ButtonDialog.DialogCallback() {
            @Override
            public void onPrimary() {
                // The scanner finishes before the branch, so a new card screen replaces it in the
                // back stack.
                finish();

                if (canCreate) {
                    // Card creation proceeds in the SDK only when the listener allows it;
                    // otherwise error 4406 is reported to the SDK.
                    if (partnerWallet == null || !partnerWallet.isCreateCardBySdk()) {
                        LorsaTraSdk.notifyError(4406);
                        finish();
                    } else {
                        startActivity(new Intent(ScannerActivity.this, NewCreditCardActivity.class));
                    }
                }
            }

            @Override
            public void onSecondary() {
                busy = false;
            }
        });
        messageDialog.show();
    }

    /**
     * Opens the manual amount screen when the bill allows input, otherwise the payment mode
     * screen; both receive the bill and IS_FROM_PROGRESS, and the scanner then finishes.
     */
    private void openPaymentPage(PayBill payBillResult) {
        if (payBillResult == null) {
            return;
        }

        // The input-allowed flag is compared as the string "true", so any other value, including
        // null, leads to the fixed-amount branch.
        if ("true".equals(payBillResult.getInputMoneyAllowed())) {
            LorsaTraSdk.logVerbose("REQUEST_STORE_BARCODE 手輸金額");
            Intent intent = new Intent(ScannerActivity.this, InputMoneyActivity.class);

            if (paymentUrl != null && !paymentUrl.isEmpty()) {
                intent.putExtra("PAYMENT_URL", paymentUrl);
            }

            intent.putExtra("IS_FROM_PROGRESS", true);
            intent.putExtra("QRCODE_PARSER", payBillResult);
            startActivity(intent);
            finish();
        } else {
            LorsaTraSdk.logVerbose("REQUEST_STORE_BARCODE 固定金額");
            Intent intent = new Intent(ScannerActivity.this, PaymentModeActivity.class);

            if (paymentUrl != null && !paymentUrl.isEmpty()) {
                intent.putExtra("PAYMENT_URL", paymentUrl);
            }

            intent.putExtra("IS_FROM_PROGRESS", true);
            intent.putExtra("IS_FROM_SCANNER", true);
            intent.putExtra("QRCODE_PARSER", payBillResult);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The web view reports back through onActivityResult with request code 87.
     */
    private void openWebView(String url) {
        Intent intent = new Intent();
        intent.setClass(ScannerActivity.this, WebViewActivity.class);
        intent.putExtra("CONNET_URL", url);
        startActivityForResult(intent, 87);
    }

    /**
     * Inside a payment progress the bill opens the next payment screen; otherwise it is returned
     * to the caller as this activity's result.
     */
    private void routeParsedResult(PayBill payBillResult) {
        if (isFromProgress) {
            openPaymentPage(payBillResult);
        } else {
            returnParsedResult(payBillResult);
        }
    }

    /**
     * Same behaviour as showRescanDialog, but shows the given server message.
     */
    private void showErrorDialog(String message) {
        dismissProgressDialog();

        SimpleAlertBuilder alertBuilder = new SimpleAlertBuilder(ScannerActivity.this, message);

        if (isQueryOrder) {
            alertBuilder.setButtonText("確定");
        } else {
            alertBuilder.setButtonText("重新掃描");
        }

        alertBuilder.setListener(new SimpleAlertBuilder.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (isQueryOrder) {
                    alertBuilder.dismissDialog();
                    LorsaTraSdk.finishAllActivities(getApplicationContext());
                } else {
                    alertBuilder.dismissDialog();
                    busy = false;
                }
            }
        });

        alertBuilder.show();
    }

    /**
     * Fetches partner points for the bill's receiver before routing it. Success stores them on
     * partnerWallet; any failed status, error reply or exception clears them instead, and every
     * path ends in routeParsedResult, so point errors never block payment.
     */
    private void fetchPartnerPoints(PayBill payBillResult) {
        try {
            // progressDialog comes from the base activity; a second progress dialog is shown only
            // when none exists.
            if (progressDialog == null) {
                showProgressDialog();
            }

            JSONObject jsonParams = new JSONObject();

            // receiver_user_id is sent only when non-null and non-empty; otherwise the body is an
            // empty JSON object.
            if (payBillResult.getReceiverUserId() != null && !Objects.equals(payBillResult.getReceiverUserId(), "")) {
                jsonParams.put("receiver_user_id", payBillResult.getReceiverUserId());
            }

            ApiRequest jsObjRequest = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/wallet/get-partner-point"),
                    jsonParams, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        if ("success".equals(response.getString("status"))) {
                            dismissProgressDialog();

                            JSONObject jsonData = new JSONObject(response.getString("response"));

                            if ("success".equals(jsonData.getString("result"))) {
                                partnerWallet.updatePoints(jsonData);
                            } else {
                                LorsaTraSdk.logMessage("result != success");
                                dismissProgressDialog();
                                partnerWallet.clearPoints();
                            }
                        } else {
                            LorsaTraSdk.logMessage("status != success");
                            dismissProgressDialog();
                            partnerWallet.clearPoints();
                        }
                    } catch (Exception e) {
                        LorsaTraSdk.logMessage(e.getMessage());
                        dismissProgressDialog();
                        partnerWallet.clearPoints();
                    }

                    // Runs after both the success and failure branches above, so the bill is
                    // routed exactly once per reply.
                    routeParsedResult(payBillResult);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    LorsaTraSdk.logMessage(volleyError.getMessage());

                    dismissProgressDialog();

                    partnerWallet.clearPoints();

                    routeParsedResult(payBillResult);
                }
            }
            );

            LorsaTraSdk.getInstance().enqueue(jsObjRequest);
        } catch (Exception e) {
            // A failure before enqueueing still clears the points and routes the bill.
            LorsaTraSdk.logException(e);
            dismissProgressDialog();
            partnerWallet.clearPoints();
            routeParsedResult(payBillResult);
        }
    }

    /**
     * Creates a pi folder in the app's external pictures directory from API 29, or in the external
     * cache directory before that, and stores the new file in tempImageFile for later reads.
     */
    public File createTempImageFile() {
        File dir;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dir = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "pi");
        } else {
            dir = new File(this.getExternalCacheDir(), "pi");
        }

        if (!dir.exists()) {
            dir.mkdir();
        }

        // nextInt may be negative, giving names such as temp_-42.jpg; a new name is drawn on each
        // call.
        tempImageFile = new File(dir, "temp_" + new Random().nextInt() + ".jpg");

        return tempImageFile;
    }

    /**
     * Inside a payment progress every SDK activity is finished through the broadcast; otherwise
     * only this one.
     */
    private void closeScanner() {
        if (isFromProgress) {
            broadcastFinishAll();
        } else {
            finish();
        }
    }
}
