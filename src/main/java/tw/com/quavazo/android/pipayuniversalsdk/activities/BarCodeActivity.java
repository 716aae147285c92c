/*
 * Shows a payment barcode and a QR code for the chosen credit card or bank account link, with
 * optional points, and renews it on a five-minute countdown. onCreate loads the SDK's payment
 * profile and cached barcode items, binds the views, draws the points row and picks a default
 * method. Picking a method, toggling points or a points-update broadcast each go through
 * updatePaymentCode, which sets a one-letter method code and calls advanceBarcode. advanceBarcode
 * takes the next item from the barcodeItems queue, fetching a new batch when the queue is empty,
 * and builds the code either locally or through an online request. showBarcode then counts the
 * refresh and renders both bitmaps on a background task, which restarts the countdown. When the
 * timer ends, the user is asked to refresh or, past the refresh limit, to enter a password;
 * onDestroy stops the timer and unregisters the receiver.
 */
package tw.com.quavazo.android.pipayuniversalsdk.activities;

import app.barcode.BarcodeGenerator;
import app.barcode.BarcodeRepository;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import config.PaymentMethodOrder;
import theme.PaymentType;
import theme.ThemeManager;
import payment.ui.ButtonDialog;
import payment.ui.InfoDialog;
import payment.ui.MessageDialog;
import payment.ui.PaymentMethodSheet;
import payment.ui.SimpleAlertBuilder;
import encoder.QrCodeEncoder;
import api.ApiRequest;
import barcode.BarcodeItem;
import barcode.BarcodeResult;
import app.payment3.AccountLink;
import app.payment3.CreditCard;
import app.payment3.PartnerPoint;
import app.payment3.PaymentProfile;
import app.payment3.PointBalance;
import lorsatra.ColorIds;
import lorsatra.DrawableIds;
import lorsatra.LayoutIds;
import lorsatra.LorsaTraSdk;
import lorsatra.StringIds;
import lorsatra.ViewIds;
import app.invoice.model.ReceiptInfo;
import app.payment2.DpUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.zxing.BarcodeFormat;

import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class BarCodeActivity extends BaseActivity {

    /**
     * The one alert this screen holds. The refresh and password dialogs dismiss any earlier alert
     * before they replace it.
     */
    private SimpleAlertBuilder alertDialog;

    /**
     * Counts taps on the QR area. The tenth tap puts the SDK version and environment name in the
     * toolbar title.
     */
    private int tapCount = 0;
    private boolean isTablet = false;

    /**
     * Set in onDestroy. The countdown checks it so it neither restarts nor opens dialogs after the
     * activity is torn down.
     */
    private boolean destroyed = false;
    /**
     * Counts barcodes passed to showBarcode. It is compared with maxRefreshCount there and in the
     * timer's onFinish, and a value above 1 triggers the "updated" toast.
     */
    private int refreshCount = 0;
    // 支付碼最大次數
    private int maxRefreshCount = 999;
    /**
     * Set once showBarcode sees refreshCount go past maxRefreshCount.
     */
    private boolean limitReached = false;
    /**
     * When true, reaching the refresh limit only sets limitReached and shows no password dialog.
     */
    private boolean suppressLimitDialog = false;
    /**
     * Guards requestBarcodeCreate so that repeated advanceBarcode calls on an empty queue send
     * only one create request. Every response, error and exception path clears it.
     */
    private boolean creatingBarcode = false;

    // 螢幕寬度
    private int screenWidth = 480;
    // 螢幕高度
    private int screenHeight = 800;
    /**
     * Display density. It is read from resources in bindToolbar and replaces this default there.
     */
    private float density = 1.0f;
    // 條碼寬度
    private int barcodeWidth = 480;
    // 條碼高度
    private int barcodeHeight = 480;

    private ConstraintLayout rootLayout;
    private LinearLayout backButton;
    private LinearLayout closeButton;
    private TextView timerTv;
    private LinearLayout barcodeContainer;
    private ImageView barcodeImage;
    private TextView codeText;
    private RelativeLayout tapArea;
    private ImageView qrImage;
    private ImageView qrLogo;
    private ImageView tintIcon;
    private LinearLayout refreshRow;
    private SwitchCompat pointsSwitch;
    private LinearLayout infoClickRow;
    private ImageView bannerImage;
    private TextView pointsLabel;
    private TextView pointsValue;
    private TextView pointsSubtitle;
    private ImageView checkIcon;
    private TextView titleView;
    private ImageView brandIcon;
    private TextView subtitleView;
    private TextView detailView;
    private LinearLayout infoRow;
    private ImageView sheetIcon;
    private LinearLayout sheetRow;

    /**
     * Taken from the PAYMENT_CODE intent extra. When fingerprint is supported, each advanceBarcode
     * replaces it with a code derived by takeNextCode.
     */
    private String paymentCode;
    /**
     * One-character method code from updatePaymentCode, passed to BarcodeGenerator for offline
     * barcodes.
     */
    private String methodCode;
    private boolean supportFingerprint = false;
    private String pointsText = "0";
    private int totalPoints = 0;
    private String pointsTitle = "";
    private String pointsSubtitleText = "";
    private boolean pointsEditable = false;
    private boolean usePoints = false;
    private boolean fromProgress = false;

    /**
     * Profile from LorsaTraSdk.getEventListener(); it supplies the points, cards, account links
     * and invoice carrier read throughout the screen.
     */
    private PaymentProfile paymentProfile;
    private BarcodeResult barcodeResponse;
    /**
     * Queue of one-time barcode items, consumed from index 0. Each advanceBarcode removes one, and
     * an empty queue triggers a server create request.
     */
    private ArrayList barcodeItems;
    /**
     * The item most recently taken from the queue. Its code is sent as the otp in online requests.
     */
    private BarcodeItem barcodeItem;
    /**
     * Primary card entries from BarcodeRepository. Default selection checks whether it is empty to
     * decide if credit card is offered.
     */
    private ArrayList tempList;
    private ArrayList accountLinks;
    private PaymentType paymentType = PaymentType.None;
    private CreditCard barcodeCard;
    private AccountLink barcodeLink;
    /**
     * Barcode waiting to be shown. The offline generator or the online response sets it, and
     * showBarcode clears it once the bitmap task is started.
     */
    private ReceiptInfo receiptInfo = null;
    private BarcodeReceiver barcodeReceiver;

    private CountDownTimer countDownTimer;

    /**
     * Layout inflated by BaseActivity for this screen.
     */
    @Override
    protected int getLayoutId() {
        return LayoutIds.barcodeLayout;
    }

    /**
     * Returns false, so BaseActivity gets no request to confirm closing this screen.
     */
    @Override
    protected boolean shouldConfirmClose() {
        return false;
    }

    /**
     * Cancels and drops any running timer so that startCountdown never leaves two timers updating
     * timerTv.
     */
    private void stopCountDownTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    /**
     * Restarts a 300000 ms (5 minute) countdown with a 1 second tick. It is called after each new
     * barcode bitmap is shown, so every barcode gets a fresh five minutes.
     */
    protected void startCountdown() {
        stopCountDownTimer();
        if (destroyed) return;
        countDownTimer = new CountDownTimer(300000L, 1000L) {
            @Override
            public void onTick(long ms) {
                // ms is cast to int before dividing. For example, 125000 ms gives 125 seconds,
                // then 2 minutes with a remainder of 5, shown as "02" and "05" through the
                // two-digit NumberFormat.
                long seconds = (int) ms / 1000;
                long minutes = (int) seconds / 60;
                long remainder = seconds % 60L;
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMinimumIntegerDigits(2);
                timerTv.setText(getString(StringIds.countdownFormat,
                        numberFormat.format(minutes),
                        numberFormat.format(remainder)));
            }

            @Override
            public void onFinish() {
                // The timer can fire after teardown, so a destroyed activity shows nothing.
                if (destroyed) return;
                timerTv.setText(StringIds.expiredText);
                // At or past the refresh limit no new code is offered and the user must enter the
                // payment password; otherwise the user is offered a barcode refresh.
                if (refreshCount >= maxRefreshCount) {
                    showPasswordRequiredDialog();
                } else {
                    showRefreshDialog("條碼效期已過\n請更新條碼並重新掃描");
                }
            }
        }.start();
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs, so the result is the view's natural width,
     * regardless of its parent. fitSubtitle uses it to size the card nickname.
     */
    public float measureWidth(View view) {
        view.measure(0, 0);
        return view.getMeasuredWidth();
    }

    /**
     * Returns the UTF-16 code unit of each char, in order; for "AB" this is [65, 66].
     */
    private int[] toCharCodes(String s) {
        int[] result = new int[s.length()];
        for (int i = 0; i < s.length(); i++) {
            result[i] = s.charAt(i);
        }
        return result;
    }

    /**
     * When opened from the progress flow, back asks to leave the whole SDK rather than returning
     * to the previous screen.
     */
    @Override
    public void onBackPressed() {
        if (fromProgress) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("付款碼", "");
        // Brightness is raised before any code is drawn.
        maxBrightness();
        // loadData must run first: bindToolbar reads paymentProfile and fromProgress, and
        // selectDefaultPayment reads tempList and accountLinks.
        loadData();
        bindToolbar();
        // Views must be bound before refreshUi fills the points row.
        refreshUi();
        // Picking a payment mode leads through updatePaymentCode to advanceBarcode, so the first
        // barcode is produced here.
        selectDefaultPayment();
        // The receiver must exist before registration; onDestroy unregisters this same instance.
        barcodeReceiver = new BarcodeReceiver();
        registerPointsReceiver();
    }

    private void loadData() {
        // Both the profile and the cached barcode batch come from static LorsaTraSdk state, not
        // from the intent.
        this.paymentProfile = LorsaTraSdk.getEventListener();
        this.barcodeResponse = LorsaTraSdk.getBridge();
        if (this.barcodeResponse != null) {
            this.barcodeItems = this.barcodeResponse.getItems();
        }

        this.paymentCode = getIntent().getStringExtra("PAYMENT_CODE");
        // paymentProfile is dereferenced without a check here and in later methods, so the SDK
        // must already hold a profile when this screen opens.
        this.supportFingerprint = this.paymentProfile.isSupportFingerprint();
        fromProgress = getIntent().getBooleanExtra("IS_FROM_PROGRESS", false);
        loadPoints();
        // The assignment inside the condition runs only when the profile has bank cards. Otherwise
        // tempList stays null and credit card is not offered by selectDefaultPayment.
        if (this.paymentProfile.getCardsOfBanks() != null
                && (tempList = BarcodeRepository.getInstance().getPrimaryEntries()) != null) {
            barcodeCard = BarcodeRepository.getInstance().pickEntry(tempList, Boolean.TRUE);
        }

        this.accountLinks = this.paymentProfile.getAccountLinks();
        // The first account link becomes the default link.
        if (this.accountLinks != null && !this.accountLinks.isEmpty()) {
            barcodeLink = (AccountLink) this.accountLinks.get(0);
        }
    }

    /**
     * Makes the barcode row visible, then encodes the bitmaps on the thread pool so encoding stays
     * off the UI thread. The task's onPostExecute fills the images.
     */
    private void generateBarcode(ReceiptInfo info) {
        barcodeContainer.setVisibility(View.VISIBLE);
        new BitmapTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, info);
    }

    private void bindToolbar() {
        // The screen size drives the barcode, tap-area and logo sizes computed below, so it is
        // read before any view is sized.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        density = getResources().getDisplayMetrics().density;
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        // Both branches read the same width and height; they differ only in the isTablet flag,
        // which is later passed to InfoDialog.
        if (DpUtils.isTablet(displayMetrics)) {
            isTablet = true;
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        } else {
            isTablet = false;
            screenWidth = displayMetrics.widthPixels;
            screenHeight = displayMetrics.heightPixels;
        }

        rootLayout = (ConstraintLayout) findViewById(ViewIds.rootLayout);
        rootLayout.setBackgroundColor(ThemeManager.getInstance().getBackgroundColor());

        backButton = (LinearLayout) this.findViewById(ViewIds.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BarCodeActivity.this.onBackPressed();
            }
        });

        // In the progress flow back navigation is replaced by the exit dialog, so the back button
        // is hidden.
        if (fromProgress) {
            backButton.setVisibility(View.GONE);
        }

        closeButton = (LinearLayout) this.findViewById(ViewIds.menuButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In the progress flow, close asks for confirmation before finishing all SDK
                // activities. Otherwise it broadcasts a finish to all screens at once.
                if (fromProgress) {
                    showExitDialog();
                } else {
                    broadcastFinishAll();
                }
            }
        });
        this.timerTv = (TextView) this.findViewById(ViewIds.timerText);

        this.barcodeContainer = (LinearLayout) this.findViewById(ViewIds.progressRow);
        this.barcodeImage = (ImageView) this.findViewById(ViewIds.barcodeImage);

        // The 1D barcode is 80% of the screen width and a quarter of it tall; a 1080 px wide
        // screen gives 864 x 270.
        barcodeWidth = (int) (screenWidth * 0.8);
        barcodeHeight = screenWidth / 4;
        barcodeImage.setLayoutParams(new LinearLayout.LayoutParams(barcodeWidth, barcodeHeight));

        this.codeText = (TextView) this.findViewById(ViewIds.codeText);
        tapArea = (RelativeLayout) this.findViewById(ViewIds.tapArea);
        // Square tap area of 24% of the screen height; 1920 px gives 460 (460.8 truncated).
        int tapAreaSize = (int) (screenHeight * 0.4 * 0.6);
        tapArea.setLayoutParams(new LinearLayout.LayoutParams(tapAreaSize, tapAreaSize));
        tapArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapCount++;
                // Fires on exactly the tenth tap, so later taps do not set the title again.
                if (tapCount == 10) {
                    setToolbarTitle("SDK 1.7.2 " + LorsaTraSdk.getEnvironmentName(), "");
                }
            }
        });
        this.qrImage = (ImageView) this.findViewById(ViewIds.qrImage);

        this.qrLogo = (ImageView) this.findViewById(ViewIds.pointsIcon);

        // The logo is 5.6% of the screen width, centred on the QR code; 1080 px gives 60 (60.48
        // truncated).
        int logoSize = (int) (screenWidth * 0.4 * 0.7 * 0.2);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(logoSize, logoSize);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        qrLogo.setLayoutParams(layoutParams);

        if (ThemeManager.getInstance().isLogoVisible()) {
            qrLogo.setVisibility(View.VISIBLE);
        } else {
            qrLogo.setVisibility(View.GONE);
        }
        this.tintIcon = (ImageView) findViewById(ViewIds.tintIcon);
        // Tints the icon with the theme colour.
        this.tintIcon.setColorFilter(ThemeManager.getInstance().getTintColor());
        this.refreshRow = (LinearLayout) findViewById(ViewIds.refreshRow);
        // Tapping the refresh row consumes the next barcode item immediately.
        this.refreshRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                advanceBarcode();
            }
        });

        this.pointsSwitch = (SwitchCompat) findViewById(ViewIds.pointsSwitch);
        this.pointsSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch's own state is overwritten by usePoints, which is also saved in
                // ThemeManager so refreshUi restores it. updatePaymentCode then changes the method
                // code and issues a new barcode.
                usePoints = !usePoints;
                ThemeManager.getInstance().setPointsEnabled(usePoints);
                pointsSwitch.setChecked(usePoints);
                updatePaymentCode();
            }
        });
        this.infoClickRow = (LinearLayout) findViewById(ViewIds.infoClickRow);
        this.infoClickRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping this row is only possible while it is clickable, which refreshUi allows
                // only for editable partner points.
                LorsaTraSdk.notifyCompleted();
            }
        });
        bannerImage = (ImageView) this.findViewById(ViewIds.bannerImage);
        pointsLabel = (TextView) this.findViewById(ViewIds.pointsLabel);
        pointsValue = (TextView) this.findViewById(ViewIds.pointsValue);
        pointsSubtitle = (TextView) this.findViewById(ViewIds.extraView);
        checkIcon = (ImageView) this.findViewById(ViewIds.checkIcon);
        titleView = (TextView) this.findViewById(ViewIds.titleView2);
        brandIcon = (ImageView) this.findViewById(ViewIds.brandIcon);
        subtitleView = (TextView) findViewById(ViewIds.subtitleView);
        detailView = (TextView) findViewById(ViewIds.detailView);
        infoRow = (LinearLayout) findViewById(ViewIds.infoRow);
        // The invoice carrier row is shown only for a non-empty carrier id, the same condition
        // showInfoDialog checks before it opens.
        if (paymentProfile.getInvoiceCarrier() != null && !paymentProfile.getInvoiceCarrier().getCarrierId().isEmpty()) {
            infoRow.setVisibility(View.VISIBLE);
        } else {
            infoRow.setVisibility(View.GONE);
        }
        infoRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInfoDialog();
            }
        });

        // Without cards the method stops here, so the sheet icon is never shown and the sheet row
        // gets no click listener.
        if (!paymentProfile.hasCards()) {
            return;
        }
        sheetIcon = (ImageView) findViewById(ViewIds.sheetIcon);
        sheetIcon.setVisibility(View.VISIBLE);
        sheetRow = (LinearLayout) findViewById(ViewIds.sheetRow);
        // Opens the payment method sheet with the current type, card and link pre-selected, and
        // listens for its result.
        sheetRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PaymentMethodSheet paymentMethodSheet = PaymentMethodSheet.newInstance();
                paymentMethodSheet.setPaymentType(paymentType);
                paymentMethodSheet.setSelectedCard(barcodeCard);
                paymentMethodSheet.setSelectedLink(barcodeLink);
                // setNeedsRefresh receives fromProgress.
                paymentMethodSheet.setNeedsRefresh(fromProgress);
                paymentMethodSheet.show(getSupportFragmentManager(), "BottomSheet_PaymentModeDialog");

                paymentMethodSheet.setListener(new PaymentMethodSheet.SheetListener() {
                    @Override
                    public void onSelected(PaymentType selectedType, CreditCard creditCard, AccountLink accountLink) {
                        // Only a change of type, card or account link is applied.
                        if (paymentType != selectedType || barcodeCard != creditCard
                                || barcodeLink != accountLink) {
                            // The new selection is stored before applyPaymentMode, which reads
                            // barcodeCard or barcodeLink and then issues a new barcode.
                            paymentType = selectedType;
                            barcodeCard = creditCard;
                            barcodeLink = accountLink;
                            applyPaymentMode(selectedType);
                        }
                    }

                    @Override
                    public void onAddCard() {
                        // In the progress flow, adding a card reopens ProgressActivity in barcode
                        // mode (SINGLE_TOP reuses an instance already on top) and closes this
                        // screen; otherwise this screen just closes.
                        if (fromProgress) {
                            Intent lIntent = new Intent(BarCodeActivity.this,
                                    ProgressActivity.class);
                            lIntent.putExtra("FUNCTION_MODE", "BARCODE");
                            lIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(lIntent);
                            finish();
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onVerified() {
                        // Reports error 4406 to the SDK listener before closing.
                        LorsaTraSdk.notifyError(4406);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Replaces any open alert with a password prompt. Confirming returns RESULT_OK and finishes,
     * so no further barcode is issued on this screen.
     */
    private void showPasswordRequiredDialog() {
        if (alertDialog != null) {
            alertDialog.dismissDialog();
            alertDialog = null;
        }
        alertDialog = new SimpleAlertBuilder(this, "請輸入支付密碼取得新條碼");
        alertDialog.setButtonText("確定");

        alertDialog.setListener(new SimpleAlertBuilder.ConfirmListener() {
            @Override
            public void onConfirm() {
                setResult(RESULT_OK);
                finish();
                alertDialog.dismissDialog();
            }
        });
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    // Derives the payment code from the next barcode item: each digit is the
    // distance between mirrored characters of the item's code, modulo 10.
    private String takeNextCode() {
        // An empty or missing queue yields "", and advanceBarcode then builds no barcode.
        if (barcodeItems == null || barcodeItems.isEmpty()) {
            return "";
        }
        // Reads the head item before removing it, and keeps it in barcodeItem for the online
        // request's otp.
        String code = ((BarcodeItem) barcodeItems.get(0)).getCode();
        barcodeItem = (BarcodeItem) barcodeItems.get(0);
        int[] charCodes = toCharCodes(code);
        int[] intArray = new int[charCodes.length / 2];
        StringBuilder stringBuilder = new StringBuilder();
        // An odd-length code's middle character is skipped. For "ABCD" (65,66,67,68): |65-68| % 10
        // = 3 and |66-67| % 10 = 1, giving "31".
        for (int i = 0; i < charCodes.length / 2; i++) {
            intArray[i] = Math.abs(charCodes[i] - charCodes[charCodes.length - 1 - i]) % 10;
            stringBuilder.append(intArray[i]);
        }
        // Removes the consumed item so the next call reads a fresh one.
        barcodeItems.remove(0);
        return stringBuilder.toString();
    }

    /**
     * Fits the card nickname into the row space left beside the other views, and decides whether
     * the detail shows the plain last four digits.
     */
    private void fitSubtitle() {
        // An empty nickname hides the subtitle and shows the raw last4 code, replacing the
        // formatted text set by applyPaymentMode.
        if (barcodeCard.getNickname().equals("")) {
            subtitleView.setVisibility(View.GONE);
            detailView.setText(barcodeCard.getLast4Code());
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Usable width is the screen width minus 91 dp and the natural widths of the title, brand
        // icon, arrow and detail; at density 3 on 1080 px that starts from 1080 - 273 = 807 px.
        float availableWidth = (displayMetrics.widthPixels - DpUtils.dpToPx(91.0f));
        float widthTitle = measureWidth(titleView);
        float widthLogo = measureWidth(brandIcon);
        float widthArrow = measureWidth(sheetIcon);
        float imageWidth = (availableWidth - widthTitle - widthArrow - widthLogo - measureWidth(detailView));
        Paint textPaint = subtitleView.getPaint();
        textPaint.setSubpixelText(true);
        // breakText counts how many leading characters fit in that width with the subtitle's
        // paint; subpixel text is turned on first so the measure matches drawing.
        int count = textPaint.breakText(barcodeCard.getNickname(), 0, barcodeCard.getNickname().length(),
                true, imageWidth, null);
        String cardName = barcodeCard.getNickname().substring(0, count);
        // When the whole nickname fits, or the count is 0 or beyond the length, the detail
        // switches to the raw last4 code; a cut nickname keeps the formatted detail.
        if (cardName.length() == barcodeCard.getNickname().length() || count == 0
                || count > barcodeCard.getNickname().length()) {
            detailView.setText(barcodeCard.getLast4Code());
        }
        subtitleView.setText(cardName);
    }

    /**
     * Walks the primary method order and applies the first entry that has data: "credit_card"
     * needs a non-empty tempList, "account_links" a non-empty accountLinks list. For the order
     * ["account_links", "credit_card"] with cards but no links, credit card is chosen.
     */
    private void selectDefaultPayment() {
        ArrayList list = PaymentMethodOrder.getPrimaryOrder();
        boolean found = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals("credit_card") && tempList != null && !tempList.isEmpty()) {
                applyPaymentMode(PaymentType.CreditCard);
                found = true;
                break;
            } else if (list.get(i).equals("account_links") && accountLinks != null && !accountLinks.isEmpty()) {
                applyPaymentMode(PaymentType.AccountLink);
                found = true;
                break;
            }
        }
        // Only when the primary order matched nothing is the fallback order tried, by the same
        // rules. If that fails too, no mode is applied and no barcode is started here.
        if (!found) {
            list = PaymentMethodOrder.getFallbackOrder();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals("credit_card") && tempList != null
                        && !tempList.isEmpty()) {
                    applyPaymentMode(PaymentType.CreditCard);
                    break;
                } else if (list.get(i).equals("account_links") && accountLinks != null && !accountLinks.isEmpty()) {
                    applyPaymentMode(PaymentType.AccountLink);
                    break;
                }
            }
        }
    }

    /**
     * Produces the next barcode. With an empty queue it starts one create request, whose success
     * refills the queue and calls back here.
     */
    private void advanceBarcode() {
        if (barcodeItems == null || barcodeItems.size() <= 0) {
            if (!creatingBarcode) {
                creatingBarcode = true;
                requestBarcodeCreate();
            }
        } else {
            // With fingerprint support the payment code is derived from the item; otherwise the
            // intent's code stays and the item is only taken for its otp.
            if (supportFingerprint) {
                paymentCode = takeNextCode();
            } else {
                barcodeItem = (BarcodeItem) barcodeItems.get(0);
                barcodeItems.remove(0);
            }

            // An empty code (for example from an empty queue in takeNextCode) stops here without
            // drawing anything.
            if (!paymentCode.isEmpty()) {
                // An empty or "offline" barcode type builds the code locally from the payment
                // code, method code and item; any other type asks the server.
                if (LorsaTraSdk.getEventListener().getPayBarcodeType().isEmpty()
                        || LorsaTraSdk.getEventListener().getPayBarcodeType().equals("offline")) {
                    receiptInfo = BarcodeGenerator.getInstance().createBarcode(paymentCode,
                            methodCode,
                            barcodeItem);
                    showBarcode();
                } else {
                    createOnlineBarcode();
                }
            }
        }
    }

    /**
     * Redraws the points row from the fields set by loadPoints and sets the switch colours and
     * lock state. It runs after bindToolbar and again whenever points are reloaded.
     */
    private void refreshUi() {
        this.pointsLabel.setText(this.pointsTitle);
        this.pointsValue.setText(this.pointsText);
        // A null or blank subtitle hides its view.
        if ((this.pointsSubtitleText != null) && (!this.pointsSubtitleText.isBlank())) {
            this.pointsSubtitle.setText(this.pointsSubtitleText);
            this.pointsSubtitle.setVisibility(View.VISIBLE);
        } else {
            this.pointsSubtitle.setVisibility(View.GONE);
        }

        // Only editable points show the check icon and make the info row clickable.
        if (this.pointsEditable) {
            this.checkIcon.setVisibility(View.VISIBLE);
            this.infoClickRow.setClickable(true);
        } else {
            this.checkIcon.setVisibility(View.GONE);
            this.infoClickRow.setClickable(false);
        }
        if (this.paymentProfile.getPartnerPoint() != null) {
            // Partner points show their icon through Glide. Both listener callbacks return false,
            // so Glide keeps its default success and failure handling.
            Glide.with(this).load(Uri.parse(this.paymentProfile.getPartnerPoint().getIcon())).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e,
                                            Object model,
                                            Target<Drawable> target,
                                            boolean isFirstResource) {
                    return false;
                }
                @Override
                public boolean onResourceReady(Drawable resource,
                                               Object model,
                                               Target<Drawable> target,
                                               DataSource dataSource,
                                               boolean isFirstResource) {
                    return false;
                }
            }).into(this.bannerImage);
            // A colour accessor that throws IllegalArgumentException is logged, and colours after
            // the failing one keep their previous values.
            try {
                this.pointsValue
                        .setTextColor(this.paymentProfile
                                .getPartnerPoint().getColorValue());
                this.pointsLabel
                        .setTextColor(this.paymentProfile
                                .getPartnerPoint().getTitleColorValue());
                this.pointsSubtitle
                        .setTextColor(this.paymentProfile
                                .getPartnerPoint().getSubtitleColorValue());
            } catch (IllegalArgumentException e) {
                LorsaTraSdk.logException(e);
            }
        } else if (paymentProfile.getPointBalance() != null) {
            // Without partner points, points use the accent colour, grey labels and the bundled
            // points icon.
            this.pointsValue.setTextColor(ContextCompat.getColor(this, ColorIds.accentColor));
            this.pointsLabel.setTextColor(Color.parseColor("#969696"));
            this.pointsSubtitle.setTextColor(Color.parseColor("#969696"));
            this.bannerImage.setImageResource(DrawableIds.piPointIcon);
            this.bannerImage.setVisibility(View.VISIBLE);
        } else {
            this.pointsValue.setTextColor(Color.parseColor("#969696"));
            this.pointsLabel.setTextColor(Color.parseColor("#969696"));
            this.pointsSubtitle.setVisibility(View.GONE);
            this.bannerImage.setVisibility(View.GONE);
        }

        // Thumb: theme accent when checked, white when not.
        ColorStateList colorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_checked}
                },
                new int[]{
                        ThemeManager.getInstance().getAccentColor(),
                        Color.parseColor("#ffffff")//off default color
                }
        );
        // Track: accent with alpha 90 of 255 when checked, light grey when not.
        ColorStateList colorStateListTrack = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{-android.R.attr.state_checked}
                },
                new int[]{
                        ColorUtils.setAlphaComponent(ThemeManager.getInstance().getAccentColor(), 90),
                        Color.parseColor("#BEBEBE"),//off default color
                }
        );
        this.pointsSwitch.setThumbTintList(colorStateList);
        this.pointsSwitch.setTrackTintList(colorStateListTrack);

        // With no points the switch is forced off and locked, overriding the saved preference;
        // otherwise the preference saved in ThemeManager is restored.
        if (this.totalPoints <= 0) {
            this.usePoints = false;
            this.pointsValue.setTextColor(Color.parseColor("#969696"));
            this.pointsSwitch.setChecked(false);
            this.pointsSwitch.setClickable(false);
        } else {
            this.usePoints = ThemeManager.getInstance().isPointsEnabled();
            this.pointsSwitch.setChecked(this.usePoints);
            this.pointsSwitch.setClickable(true);
        }
    }

    /**
     * Asks the server for a new batch of barcode items. A progress dialog covers the request until
     * a reply arrives.
     */
    private void requestBarcodeCreate() {
        try {
            showProgressDialog();
            JSONObject jSONObject = new JSONObject();
            // The request body has only api_version set to "2".
            jSONObject.put("api_version", "2");

            ApiRequest request = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/paybarcode/create"), jSONObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jSONObject) {
                    // Cleared first, so a later empty queue can start another request whatever the
                    // outcome.
                    creatingBarcode = false;
                    try {
                        if ("success".equals(jSONObject.getString("status"))) {
                            dismissProgressDialog();
                            // The payload in "response" is itself a JSON string and is parsed a
                            // second time.
                            JSONObject response = new JSONObject(jSONObject.getString("response"));
                            if ("success".equals(response.getString("result"))) {
                                barcodeResponse = new BarcodeResult(response);
                                barcodeItems = barcodeResponse.getItems();
                                // Continues with the refilled queue; the first new item is
                                // consumed at once.
                                advanceBarcode();
                            } else {
                                LorsaTraSdk.logMessage("取得付款碼，發生錯誤");
                                LorsaTraSdk.showError("取得付款碼，發生錯誤", jSONObject);
                            }
                        } else {
                            dismissProgressDialog();
                            LorsaTraSdk.logMessage("取得付款碼，發生錯誤");
                            LorsaTraSdk.showError("取得付款碼，發生錯誤", jSONObject);
                        }
                    } catch (Exception e) {
                        dismissProgressDialog();
                        LorsaTraSdk.logMessage("取得付款碼，發生錯誤");
                        LorsaTraSdk.showError("取得付款碼，發生錯誤", jSONObject);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A network error only clears the flag and the progress dialog, with no
                    // message to the user.
                    creatingBarcode = false;
                    dismissProgressDialog();
                }
            });
            // The request runs on the SDK's shared Volley queue and answers on the main thread, so
            // the callbacks may touch views.
            LorsaTraSdk.getInstance().getRequestQueue().add(request);
        } catch (Exception exception) {
            // A failure while building the request clears the flag so that the next attempt can
            // run.
            creatingBarcode = false;
            dismissProgressDialog();
            LorsaTraSdk.logException(exception);
        }
    }

    private void maxBrightness() {
        try {
            // 1.0 is the top of the window brightness range; failures are ignored.
            getWindow().getAttributes().screenBrightness = 1.0f;
        } catch (Exception exception) {
            // brightness is best effort only
        }
    }

    /**
     * Requests a server-generated barcode. Its payment_method object can hold points entries plus
     * one bank or credit card entry, chosen by paymentType.
     */
    private void createOnlineBarcode() {
        try {
            showProgressDialog();
            JSONObject payment_method = new JSONObject();
            //1.判斷點數金額
            if (usePoints && totalPoints > 0) {
                // Points are added only when the switch is on and the total is positive; each
                // source is included only if it has a positive balance of its own.
                if (paymentProfile.getPartnerPoint() != null && paymentProfile.getPartnerPoint().getAmount() > 0) {
                    JSONObject partner_point = new JSONObject();
                    partner_point.put("id", paymentProfile.getPartnerPoint().getId());
                    partner_point.put("point_provider_id", paymentProfile.getPartnerPoint().getPointProviderId());
                    payment_method.put("partner_point", partner_point);
                }

                if (paymentProfile.getPointBalance() != null && paymentProfile.getPointBalance().getTotalPoints() > 0) {
                    JSONObject pi_point = new JSONObject();
                    pi_point.put("id", paymentProfile.getPointBalance().getPointsStatsId());
                    payment_method.put("pipoint", pi_point);
                }
            }

            if (this.paymentType == PaymentType.AccountLink) {
                JSONObject account_link = new JSONObject();
                // The bank entry comes from barcodeLink, the account shown on screen.
                account_link.put("id", barcodeLink.getId());
                // The account link goes under the "bank" key.
                payment_method.put("bank", account_link);
            } else if (this.paymentType == PaymentType.CreditCard) {
                JSONObject credit_card = new JSONObject();
                credit_card.put("id", barcodeCard.getId());
                payment_method.put("credit_card", credit_card);
            }

            JSONObject jSONObject = new JSONObject();
            // The otp is the code of the item advanceBarcode just took from the queue.
            jSONObject.put("otp", barcodeItem.getCode());
            // With fingerprint support the derived payment code is sent with the item's code
            // appended; otherwise the payment code is sent alone.
            if (paymentProfile.isSupportFingerprint()) {
                jSONObject.put("payment_code", this.paymentCode + barcodeItem.getCode());
            } else {
                jSONObject.put("payment_code", this.paymentCode);
            }
            jSONObject.put("payment_method", payment_method);

            ApiRequest request = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/paybarcode/online/create"), jSONObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jSONObject) {
                    try {
                        if ("success".equals(jSONObject.getString("status"))) {
                            dismissProgressDialog();
                            JSONObject response = new JSONObject(jSONObject.getString("response"));
                            if ("success".equals(response.getString("result"))) {
                                // Only the returned "paybarcode" string becomes the title of a new
                                // ReceiptInfo, which showBarcode then renders.
                                receiptInfo = new ReceiptInfo();
                                receiptInfo.setTitle(response.getString("paybarcode"));
                                showBarcode();
                            } else {
                                dismissProgressDialog();
                                LorsaTraSdk.logMessage("取得付款碼，發生錯誤");
                                showRetryDialog("取得付款碼，發生錯誤 \n 是否重新取得付款碼");
                            }
                        } else {
                            dismissProgressDialog();
                            LorsaTraSdk.logMessage("取得付款碼，發生錯誤");
                            showRetryDialog("取得付款碼，發生錯誤 \n 是否重新取得付款碼");
                        }
                    } catch (Exception e) {
                        dismissProgressDialog();
                        LorsaTraSdk.logMessage("取得付款碼，發生錯誤");
                        showRetryDialog("取得付款碼，發生錯誤 \n 是否重新取得付款碼");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Any failure offers a retry, which resends with the same item and payment
                    // code.
                    dismissProgressDialog();
                    showRetryDialog("取得付款碼，發生錯誤 \n 是否重新取得付款碼");
                }
            });
            LorsaTraSdk.getInstance().getRequestQueue().add(request);
        } catch (Exception exception) {
            dismissProgressDialog();
            LorsaTraSdk.logException(exception);
            showRetryDialog("取得付款碼，發生錯誤 \n 是否重新取得付款碼");
        }
    }

    /**
     * Retry dialog. Confirm calls createOnlineBarcode again and closes the dialog; cancel
     * broadcasts a finish to all screens.
     */
    private void showRetryDialog(String title) {
        MessageDialog messageDialog = new MessageDialog(this, title);
        messageDialog.setSecondaryText(LorsaTraSdk.getContext().getString(StringIds.cancel));
        messageDialog.setPrimaryText(LorsaTraSdk.getContext().getString(StringIds.confirm));
        messageDialog.setCallback(new ButtonDialog.DialogCallback() {
            @Override
            public void onPrimary() {
                createOnlineBarcode();
                if (messageDialog != null)
                    messageDialog.dismiss();
            }

            @Override
            public void onSecondary() {
                broadcastFinishAll();
            }
        });
        messageDialog.show();
    }

    /**
     * Exit confirmation used in the progress flow; confirming finishes every SDK activity, and the
     * secondary button runs no code.
     */
    private void showExitDialog() {
        MessageDialog messageDialog = new MessageDialog(this, getResources().getString(StringIds.exitMessage));
        messageDialog.setSecondaryText(LorsaTraSdk.getContext().getString(StringIds.cancel));
        messageDialog.setPrimaryText(getResources().getString(StringIds.confirm));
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
     * Shows the invoice carrier id in an info dialog, laid out for tablet or phone; a missing or
     * empty id shows nothing.
     */
    private void showInfoDialog() {
        String content = "";
        if (paymentProfile.getInvoiceCarrier() != null && !paymentProfile.getInvoiceCarrier().getCarrierId().isEmpty()) {
            content = paymentProfile.getInvoiceCarrier().getCarrierId();
        }
        if (!content.isEmpty()) {
            InfoDialog infoDialog = new InfoDialog(this);
            infoDialog.setContent(content, isTablet);
            infoDialog.show();
        }
    }

    /**
     * Runs when showBarcode has nothing to show. A connected network returns quietly; otherwise an
     * alert is shown that closes the screen on confirm.
     */
    private void checkNetwork() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
            return;
        }
        alertDialog = new SimpleAlertBuilder(this, "請檢查網路的連線狀態");
        alertDialog.setButtonText("確定");
        alertDialog.setListener(new SimpleAlertBuilder.ConfirmListener() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * Reloads partner points from the server. Success updates the profile, redraws the points row
     * and issues a new barcode for the new balance.
     */
    private void refreshPartnerPoints() {
        try {
            showProgressDialog();
            JSONObject jSONObject = new JSONObject();
            ApiRequest request = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/wallet/get-partner-point"), jSONObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jSONObject) {
                    try {
                        if ("success".equals(jSONObject.getString("status"))) {
                            dismissProgressDialog();
                            JSONObject partnerPointResponse = new JSONObject(jSONObject.getString("response"));
                            if ("success".equals(partnerPointResponse.getString("result"))) {
                                // The order matters: the profile is updated, loadPoints rebuilds
                                // the fields from it, refreshUi draws them and updatePaymentCode
                                // issues a new code.
                                paymentProfile.updatePoints(partnerPointResponse);
                                loadPoints();
                                refreshUi();
                                updatePaymentCode();
                            } else {
                                // Every failure path falls back to resetPoints.
                                resetPoints();
                                LorsaTraSdk.logMessage("result != success");
                            }
                        } else {
                            resetPoints();
                            LorsaTraSdk.logMessage("status != success");
                        }
                    } catch (Exception e) {
                        resetPoints();
                        LorsaTraSdk.logMessage(e.getMessage());
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    resetPoints();
                    LorsaTraSdk.logMessage(volleyError.getMessage());
                }
            });
            LorsaTraSdk.getInstance().getRequestQueue().add(request);
        } catch (Exception exception) {
            resetPoints();
            LorsaTraSdk.logException(exception);
        }
    }

    /**
     * Clears the profile's points and redraws the row from whatever the profile then holds.
     */
    private void resetPoints() {
        try {
            dismissProgressDialog();
            paymentProfile.clearPoints();
            loadPoints();
            refreshUi();
        } catch (Exception e) {
            LorsaTraSdk.logException(e);
        }
    }

    /**
     * Listens on the app-local broadcast manager only, for the points-update action.
     */
    private void registerPointsReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("RECEIVER_ACTION_BARCODE_FINISH_UPDATE_POINTS");
        LocalBroadcastManager.getInstance(this).registerReceiver(barcodeReceiver, filter);
    }

    /**
     * Builds the title, total, display text, subtitle and editable flag from whichever point
     * sources the profile has.
     */
    private void loadPoints() {
        PointBalance piPoints = this.paymentProfile.getPointBalance();
        PartnerPoint partnerPoint = this.paymentProfile.getPartnerPoint();
        if ((piPoints) != null && partnerPoint != null) {
            this.pointsTitle = partnerPoint.getTitle();
            // With both sources the amounts are summed; 120 points plus a partner amount of 30
            // gives 150, shown after the partner's initial symbol.
            this.totalPoints = piPoints.getTotalPoints() +
                    partnerPoint.getAmount();
            this.pointsText = partnerPoint.getInitialSymbol() +
                    (piPoints.getTotalPoints() +
                            partnerPoint.getAmount());
            this.pointsSubtitleText = partnerPoint.getSubtitle();
            this.pointsEditable = partnerPoint.isEditable();
        } else if (piPoints != null) {
            // Without a partner point there is no subtitle and nothing to edit.
            this.pointsTitle = "P幣";
            this.totalPoints = piPoints.getTotalPoints();
            this.pointsText = piPoints.getTotalPointsText();
            this.pointsSubtitleText = "";
            this.pointsEditable = false;
        } else if (partnerPoint != null) {
            this.pointsTitle = partnerPoint.getTitle();
            this.totalPoints = partnerPoint.getAmount();
            this.pointsText = partnerPoint.getInitialSymbol() +
                    partnerPoint.getAmountText();
            this.pointsSubtitleText = partnerPoint.getSubtitle();
            this.pointsEditable = partnerPoint.isEditable();
        } else {
            // With neither source the row shows a load-failure title and zero, so refreshUi locks
            // the switch.
            this.pointsTitle = "點數拉取失敗";
            this.totalPoints = 0;
            this.pointsSubtitleText = "";
            this.pointsText = "0";
            this.pointsEditable = false;
        }
    }

    /**
     * Receives the points-update broadcast and refreshes partner points when they are editable.
     */
    protected class BarcodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("RECEIVER_ACTION_BARCODE_FINISH_UPDATE_POINTS".equals(intent.getAction())) {
                // Non-editable partner points are left as they are.
                if (!paymentProfile.getPartnerPoint().isEditable()) {
                    return;
                }
                refreshPartnerPoints();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Set before the timer is stopped, so a callback already on its way still sees it.
        destroyed = true;
        stopCountDownTimer();
        if (barcodeReceiver != null) {
            // Unregisters the receiver registered in onCreate.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(barcodeReceiver);
        }
        super.onDestroy();
    }

    // Returns the 1-based position of the card in the sorted card list, or 0 when absent.
    private int cardIndexOf(CreditCard creditCard) {
        // Matches by card id against the sorted list; a card in third place returns 3, and an
        // empty list returns 0.
        ArrayList list = BarcodeRepository.getInstance().getPrimaryEntriesSorted();
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                CreditCard card = (CreditCard) list.get(i);
                if (card.getId().equals(creditCard.getId())) {
                    return (i + 1);
                }
            }
        }
        return 0;
    }

    /**
     * Shows the pending barcode text and counts the refresh. Within the limit it starts bitmap
     * generation; past the limit it flags the limit and shows the password dialog unless that is
     * suppressed.
     */
    private void showBarcode() {
        if (receiptInfo != null) {
            codeText.setText(receiptInfo.getTitle() + receiptInfo.getText());
            refreshCount++;
            // With maxRefreshCount 999, the 1000th barcode is the first one refused.
            if (refreshCount > maxRefreshCount) {
                limitReached = true;
                if (!suppressLimitDialog)
                    showPasswordRequiredDialog();
            } else {
                generateBarcode(receiptInfo);
                // Cleared so that a later call without a new barcode goes to the network check.
                receiptInfo = null;
            }
        } else {
            // No barcode was produced, so the network is checked.
            checkNetwork();
        }
    }

    /**
     * Encodes the barcode text into a wide barcode bitmap and a square QR bitmap off the UI
     * thread, then shows both and restarts the countdown.
     */
    private class BitmapTask extends AsyncTask<ReceiptInfo, Void, Bitmap[]> {
        final int foregroundColor = Color.BLACK;
        final int backgroundColor = Color.WHITE;
        /**
         * Sizes are read from screenWidth when the task is created; on 1080 px the barcode is 1080
         * x 270 and the QR 1080 x 1080.
         */
        final int width = screenWidth;            // 條碼寬度
        final int height = (screenWidth / 4);     // 條碼高度
        final int qr_width = screenWidth;         // 二維碼寬度
        final int qr_height = screenWidth;        // 二維碼高度

        private BitmapTask() {
        }

        @Override
        protected Bitmap[] doInBackground(ReceiptInfo... receiptInfos) {
            Bitmap[] arrayOfBitmap = null;
            try {
                // Only one non-null ReceiptInfo is encoded; anything else returns null.
                if (receiptInfos.length == 1 && receiptInfos[0] != null) {
                    // Both bitmaps encode the same title plus text that showBarcode put in
                    // codeText.
                    String contents = receiptInfos[0].getTitle() + receiptInfos[0].getText();
                    arrayOfBitmap = new Bitmap[]{
                            QrCodeEncoder.encode(contents, width, height, QrCodeEncoder.defaultMargin, foregroundColor, backgroundColor),
                            QrCodeEncoder.encodeWithFormat(contents, BarcodeFormat.QR_CODE, qr_width, qr_height, QrCodeEncoder.defaultMargin, foregroundColor, backgroundColor, true)
                    };
                }
            } catch (Exception e) {
                // encoding failed; no bitmaps are returned
            }
            // null means nothing was encoded, and onPostExecute then leaves the images and timer
            // as they were.
            return arrayOfBitmap;
        }

        @Override
        protected void onPostExecute(Bitmap[] bitmaps) {
            super.onPostExecute(bitmaps);
            if (bitmaps != null) {
                // Index 0 is the barcode bitmap and index 1 the QR bitmap, as built in
                // doInBackground.
                barcodeImage.setImageBitmap(bitmaps[0]);
                qrImage.setImageBitmap(bitmaps[1]);
                if (ThemeManager.getInstance().isLogoVisible()) {
                    qrLogo.setVisibility(View.VISIBLE);
                } else {
                    // 不顯示
                    qrLogo.setVisibility(View.GONE);
                }

                // The toast is skipped for the first barcode shown on this screen.
                if (refreshCount > 1) {
                    Toast.makeText(BarCodeActivity.this, "條碼已更新", Toast.LENGTH_SHORT).show();
                }
                // The countdown restarts only after a bitmap is shown, so a failed encode does not
                // restart it.
                startCountdown();
            }
        }
    }

    /**
     * Stores the mode, updates the method row for a card or an account link, then issues a new
     * barcode. A missing card or link returns before the barcode step.
     */
    private void applyPaymentMode(PaymentType type) {
        paymentType = type;
        if (type == PaymentType.CreditCard) {
            if (barcodeCard == null) {
                return;
            }
            // The card kind is used as the drawable id; only one bank's icon gets the theme tint,
            // and other icons have any tint removed.
            int cardKind = barcodeCard.getCardKind();
            brandIcon.setImageResource(barcodeCard.getCardKind());
            if (cardKind == DrawableIds.bank_007) {
                brandIcon.setColorFilter(ThemeManager.getInstance().getTintColor(), PorterDuff.Mode.SRC_IN);
            } else {
                brandIcon.clearColorFilter();
            }
            // The icon is 30 x 30 dp with 5 dp right margin in card mode.
            ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(
                    DpUtils.dpToPx(30.0f),
                    DpUtils.dpToPx(30.0f));

            params.setMargins(0, 0, DpUtils.dpToPx(5.0f), 0);
            brandIcon.setLayoutParams(params);

            // The formatted last-four text is set before fitSubtitle, which may replace it with
            // the raw code.
            detailView.setText(getString(StringIds.cardLast4Format, barcodeCard.getLast4Code()));
            subtitleView.setVisibility(View.VISIBLE);
            fitSubtitle();
        } else if (type == PaymentType.AccountLink) {
            if (barcodeLink == null) {
                return;
            }
            // Account links use a fixed icon with no margin, the account title as detail and no
            // subtitle.
            brandIcon.setImageResource(DrawableIds.accountLinkIcon);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DpUtils.dpToPx(30.0f), DpUtils.dpToPx(30.0f));
            brandIcon.setLayoutParams(params);
            detailView.setText(barcodeLink.getBankAccountTitle());
            subtitleView.setVisibility(View.GONE);
        }
        // Reached for card and account-link modes; any other type still updates the code and
        // advances.
        updatePaymentCode();
    }

    /**
     * Maps the mode and points flag to methodCode, then advances to a new barcode. Cards use a
     * letter from their sorted position, links use "O" without points and "P" with them, and
     * PiPoint with points uses "7".
     */
    private void updatePaymentCode() {
        // A card mode with no card returns without advancing, leaving methodCode and the barcode
        // unchanged.
        if (!usePoints && paymentType == PaymentType.CreditCard) {
            if (barcodeCard != null) {
                // The third card in the sorted list gives "C" without points.
                methodCode = letterForIndex(cardIndexOf(barcodeCard));
            } else {
                return;
            }
        } else if (usePoints && paymentType == PaymentType.CreditCard) {
            if (barcodeCard != null) {
                // With points the same third card gives "I" ('F' + 3).
                methodCode = altLetterForIndex(cardIndexOf(barcodeCard));
            } else {
                return;
            }
        } else if (!usePoints && paymentType == PaymentType.AccountLink) {
            methodCode = "O";
        } else if (usePoints && paymentType == PaymentType.AccountLink) {
            methodCode = "P";
        } else if (usePoints && paymentType == PaymentType.PiPoint) {
            // Combinations not listed keep the previous methodCode but still advance.
            methodCode = "7";
        }
        // Each call consumes a queue item, so every mode or points change produces a new barcode.
        advanceBarcode();
    }

    /**
     * Replaces any open alert with a refresh prompt whose button asks for a new barcode.
     */
    private void showRefreshDialog(String message) {
        if (alertDialog != null) {
            alertDialog.dismissDialog();
            alertDialog = null;
        }
        alertDialog = new SimpleAlertBuilder(this, message);
        alertDialog.setButtonText("更新條碼");

        alertDialog.setListener(new SimpleAlertBuilder.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Advances only when LorsaTraSdk.isIntervalElapsed(1000) returns true.
                if (LorsaTraSdk.isIntervalElapsed(1000)) {
                    // The new barcode passes through showBarcode, which counts it toward the
                    // limit.
                    advanceBarcode();
                }
            }
        });
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * Maps 1 to "A" through 26 to "Z"; 0 (card not found) and anything above 26 give "".
     */
    private String letterForIndex(int index) {
        if (index > 0 && index < 27) {
            char letter = (char) ('A' + index - 1);
            return String.valueOf(letter);
        }
        return "";
    }

    /**
     * Maps 1 to "G", 2 to "H" and so on by adding the index to 'F'; indexes outside 1 to 26 give
     * "".
     */
    private String altLetterForIndex(int index) {
        if (index > 0 && index < 27) {
            char letter = (char) ('F' + index);
            return String.valueOf(letter);
        }
        return "";
    }

}
