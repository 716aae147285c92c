/*
 * Runs the payment screen for a bill passed in the launching intent. The bill can be paid with
 * points plus a credit card or a bank account link. onCreate reads the bill and the SDK's point
 * and payment-method state, binds every view and picks a default method. After that,
 * recalculateAmount keeps the points and remaining-amount fields consistent whenever the user
 * edits the amount. Confirming builds a pay request from those fields. Its response leads to a web
 * verification step, a reprompt for the payment code, or a success or failure outcome. A local
 * broadcast can make the screen reload partner points from the server.
 */
package tw.com.quavazo.android.pipayuniversalsdk.activities;

import barcode.BarcodeItem;
import barcode.BarcodeResult;
import app.payment.bill.PayBill;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import payment.ui.ButtonDialog;
import payment.ui.MessageDialog;
import payment.ui.PaymentCodeSheet;
import payment.ui.PaymentMethodSheet;
import payment.ui.SimpleAlertBuilder;
import app.payment3.AccountLink;
import app.payment3.CreditCard;
import app.payment3.PartnerPoint;
import app.payment3.PaymentProfile;
import app.payment3.PointBalance;
import api.ApiRequest;
import config.PaymentMethodOrder;
import theme.PaymentType;
import theme.ThemeManager;
import lorsatra.ColorIds;
import lorsatra.DrawableResIds;
import lorsatra.LayoutIds;
import lorsatra.LorsaTraSdk;
import lorsatra.StringIds;
import lorsatra.ViewIds;
import app.barcode.BarcodeRepository;
import app.invoice.model.PaymentDetail;
import app.payment2.DpUtils;
import app.payment2.ErrorCodes;
import app.payment2.NonceGenerator;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

import tw.com.quavazo.android.pipayuniversalsdk.views.CustomEdittext;

public class PaymentModeActivity extends BaseActivity implements CustomEdittext.OnKeyPreImeListener {
    /**
     * Amount the user typed or that was filled in, after clamping to maxPoints; recalculateAmount
     * recomputes it on every call.
     */
    private int enteredAmount = 0;
    /**
     * Copy of totalPoints taken at the start of each recalculateAmount; the typed amount is
     * clamped to it.
     */
    private int maxPoints = 0;

    /**
     * Points actually applied to the bill, never more than the bill amount; submitPayment splits
     * this between partner points and P points.
     */
    private int pointsToUse = 0;
    /**
     * Bill amount minus pointsToUse; sent as the subtotal for the bank or card entry in the pay
     * request.
     */
    private int remainingAmount = 0;
    /**
     * Bill amount parsed from the bill on each recalculateAmount call.
     */
    private int requiredAmount = 0;
    /**
     * Combined point balance set by refreshPaymentSummary; zero or less disables point entry and
     * removes the points block from the pay request.
     */
    private int totalPoints;

    private CustomEdittext amountEdit;
    private LinearLayout amountLayout;
    private LinearLayout headerLayout;
    private LinearLayout sheetLayout;
    private LinearLayout modeSelectLayout;

    private TextView nameText;
    private TextView subtitleText;
    private TextView infoText;
    private ImageView logoImage;
    private TextView descriptionText;
    private TextView amountText;
    private TextView dateText;
    private TextView totalText;
    private TextView discountLabel;
    private TextView remainingText;
    private TextView labelText;
    private TextView paymentMethodText;
    private TextView secondaryText;
    private TextView truncatedNameText;
    private TextView cardNameText;

    private ImageView pointsIcon;
    private ImageView providerLogo;
    private ImageView arrowImage;
    private ImageView methodIcon;
    private Button confirmButton;

    /**
     * Bill deserialized from the "QRCODE_PARSER" extra; most methods dereference it without a null
     * check, so it has to be present.
     */
    private PayBill qrPaymentInfo = null;
    private String paymentUrl;
    private PaymentProfile paymentSession;
    /**
     * SDK bridge that supplies the items used to derive a payment code; when it is null,
     * buildPaymentCode returns an empty string.
     */
    private BarcodeResult pinInput;
    /**
     * Items from pinInput, consumed from the front: each derived payment code removes index 0.
     */
    private ArrayList pinDigits;

    /**
     * Taken from paymentSession.isSupportFingerprint(); when true, the confirm button pays with a
     * derived code instead of opening the code sheet.
     */
    private boolean hasPaymentCode = false;
    private ArrayList creditCards;
    private ArrayList accountLinks;
    /**
     * Card shown as the current method; replaced when the method sheet reports a different choice.
     */
    private CreditCard selectedCard;
    private AccountLink selectedLink;

    /**
     * Text shown for the point balance, built in refreshPaymentSummary with the partner symbol
     * prefix where one exists.
     */
    private String totalDisplay = "0";
    private String paymentMethodName = "";
    private String subLabel = "";
    private boolean showArrow = false;

    /**
     * Groups thousands with commas and no decimals, e.g. 12345 becomes "12,345" and -200 becomes
     * "-200".
     */
    private DecimalFormat amountFormat = new DecimalFormat("#,###");
    private PaymentType selectedType = PaymentType.None;
    /**
     * Set only when the primary method order found a usable method; it decides whether the
     * fallback order is tried.
     */
    private boolean autoSelected = false;
    /**
     * Set after the server rejects a payment code, so the next code sheet opens in its error
     * state; cleared once the sheet is shown.
     */
    private boolean needsCodeReset = false;

    /**
     * Last code sheet shown; kept so onActivityResult can clear its error state after the
     * code-reset flow returns.
     */
    private PaymentCodeSheet paymentCodeDialog;

    /**
     * These three flags come from intent extras and steer the add-card and back-navigation flows.
     */
    private boolean isFromProgress = false;
    private boolean isFromScanner = false;
    private boolean isInputMoney = false;

    private PointsUpdateReceiver pointsReceiver;

    /**
     * Derives a numeric code from the first pin item's code string by pairing characters from both
     * ends. For "1397" the values 49, 51, 57 and 55 pair as |49-55| and |51-57|, both giving 6, so
     * the result is "66". With an odd length the middle character is skipped, so "12345" yields
     * only two digits.
     */
    private String buildPaymentCode() {
        if (pinInput != null) {
            // Uses the character codes, not the digit values; since only differences are taken,
            // the result equals the digit differences for numeric strings.
            int[] codes = toCharValues(((BarcodeItem) pinDigits.get(0)).getCode());
            // Integer division halves the length, so the output has floor(n/2) digits.
            int[] digits = new int[codes.length / 2];
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < codes.length / 2; ++i) {
                // Math.abs makes the pair order irrelevant, and % 10 keeps each result to a single
                // digit.
                digits[i] = Math.abs(codes[i] - codes[codes.length - 1 - i]) % 10;
                builder.append(digits[i]);
            }
            // Consumes the item, so each call uses the next pin item; callers must read index 0
            // before this runs if they need it.
            pinDigits.remove(0);
            return builder.toString();
        }
        return "";
    }

    /**
     * Locks the point field at "0" and removes the tap-to-fill-max listener. The two views are
     * null-checked separately, so it can run before or after the layout is bound.
     */
    private void disableAmountInput() {
        if (amountEdit == null) {
            return;
        }
        // Text is reset before disabling so a later recalculateAmount reads "0" rather than a
        // stale entry.
        amountEdit.setText("0");
        amountEdit.setEnabled(false);
        amountEdit.setFocusable(false);
        amountEdit.setFocusableInTouchMode(false);
        if (amountLayout == null) {
            return;
        }
        amountLayout.setEnabled(false);
        amountLayout.setOnClickListener(null);
    }

    /**
     * Reverses disableAmountInput and reinstalls the listener that fills the maximum usable points
     * on tap.
     */
    private void enableAmountInput() {
        if (amountEdit == null) {
            return;
        }
        amountEdit.setFocusableInTouchMode(true);
        amountEdit.setFocusable(true);
        amountEdit.setEnabled(true);
        if (amountLayout == null) {
            return;
        }
        amountLayout.setEnabled(true);
        // Passing true makes recalculateAmount fill in the lesser of the bill amount and the
        // balance instead of reading the typed text.
        amountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recalculateAmount(true);
            }
        });
    }

    /**
     * Derives the point display fields from the session's P point balance and partner point. With
     * both present, the totals add up: 200 P points and 300 partner points give totalPoints 500,
     * shown with the partner symbol.
     */
    private void refreshPaymentSummary() {
        PointBalance piPoints = paymentSession.getPointBalance();
        PartnerPoint partnerPoint = paymentSession.getPartnerPoint();
        // The combined case uses the partner's title, subtitle and editability, so the partner
        // decides whether the selector arrow shows.
        if (piPoints != null && partnerPoint != null) {
            paymentMethodName = partnerPoint.getTitle();
            totalPoints = piPoints.getTotalPoints() + partnerPoint.getAmount();
            totalDisplay = partnerPoint.getInitialSymbol() + (piPoints.getTotalPoints() + partnerPoint.getAmount());
            subLabel = partnerPoint.getSubtitle();
            showArrow = partnerPoint.isEditable();
        } else if (piPoints != null) {
            // With only P points, subLabel and showArrow are not assigned here and keep whatever
            // an earlier call set.
            paymentMethodName = "P幣";
            totalPoints = piPoints.getTotalPoints();
            totalDisplay = piPoints.getTotalPointsText();
        } else if (partnerPoint != null) {
            // Partner-only case; the display text uses the partner's own formatted amount rather
            // than the raw number.
            paymentMethodName = partnerPoint.getTitle();
            totalPoints = partnerPoint.getAmount();
            totalDisplay = partnerPoint.getInitialSymbol() + partnerPoint.getAmountText();
            subLabel = partnerPoint.getSubtitle();
            showArrow = partnerPoint.isEditable();
        } else {
            // Neither balance exists: every display field is reset and totalPoints drops to 0,
            // which later disables point entry.
            paymentMethodName = "點數拉取失敗";
            totalPoints = 0;
            subLabel = "";
            totalDisplay = "0";
            showArrow = false;
        }
    }

    /**
     * Fits the card nickname into the row width left after the label, icons and card text. The row
     * width is the screen width minus 91dp. Paint.breakText counts how many nickname characters
     * fit, and the nickname is cut to that count. Must run after setPaymentType has filled
     * cardNameText, whose measured width is part of the subtraction.
     */
    private void fitDescriptionText() {
        // An empty nickname hides the nickname view and shows only the last four digits.
        if (selectedCard.getNickname().isEmpty()) {
            truncatedNameText.setVisibility(8);
            cardNameText.setText(selectedCard.getLast4Code());
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen width in pixels minus a fixed 91dp margin; each measured sibling is subtracted
        // next.
        float availableWidth = (float) (metrics.widthPixels - DpUtils.dpToPx(91f));
        float labelWidth = measureWidth(labelText);
        float iconWidth = measureWidth(methodIcon);
        float pointsIconWidth = measureWidth(pointsIcon);
        float cardWidth = measureWidth(cardNameText);
        availableWidth = availableWidth - labelWidth - pointsIconWidth - iconWidth - cardWidth;
        Paint paint = truncatedNameText.getPaint();
        paint.setSubpixelText(true);
        // measureForwards is true, so the count covers characters from the start; if
        // availableWidth is zero or negative the count is 0.
        int count = paint.breakText(selectedCard.getNickname(), 0, selectedCard.getNickname().length(), true, availableWidth, null);
        String fitted = selectedCard.getNickname().substring(0, count);
        // When the whole nickname fits, or nothing fits, the card text becomes the bare last four
        // digits. When the nickname is cut, the formatted card text set in setPaymentType stays.
        // For example, an 11-character nickname with 6 fitting keeps the formatted text and shows
        // the first 6 characters.
        if (!(fitted.length() != selectedCard.getNickname().length() && count != 0 && count <= selectedCard.getNickname().length())) {
            cardNameText.setText(selectedCard.getLast4Code());
        }
        truncatedNameText.setText(fitted);
    }

    /**
     * Picks the first method in the primary order that the bill allows and that has at least one
     * saved entry, then tries the fallback order the same way. If neither list matches,
     * selectedType stays None and the pay request carries no card or bank entry.
     */
    private void selectDefaultPaymentMethod() {
        ArrayList orders = PaymentMethodOrder.getPrimaryOrder();
        for (int i = 0; i < orders.size(); ++i) {
            // Each break leaves the whole loop, so the earliest matching entry in the order wins.
            if (qrPaymentInfo.isCreditCardAllowed() && orders.get(i).equals("credit_card")) {
                if (creditCards != null && !creditCards.isEmpty()) {
                    setPaymentType(PaymentType.CreditCard);
                    autoSelected = true;
                    break;
                }
            }
            if (qrPaymentInfo.isAccountLinksAllowed() && orders.get(i).equals("account_links")) {
                if (accountLinks != null && !accountLinks.isEmpty()) {
                    setPaymentType(PaymentType.AccountLink);
                    autoSelected = true;
                    break;
                }
            }
        }
        // Only the primary pass sets autoSelected; a method found through the fallback order
        // leaves it false.
        if (!autoSelected) {
            ArrayList fallback = PaymentMethodOrder.getFallbackOrder();
            for (int j = 0; j < fallback.size(); ++j) {
                if (qrPaymentInfo.isCreditCardAllowed() && fallback.get(j).equals("credit_card")) {
                    if (creditCards != null && !creditCards.isEmpty()) {
                        setPaymentType(PaymentType.CreditCard);
                        break;
                    }
                }
                if (qrPaymentInfo.isAccountLinksAllowed() && fallback.get(j).equals("account_links")) {
                    if (accountLinks != null && !accountLinks.isEmpty()) {
                        setPaymentType(PaymentType.AccountLink);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Loads the bill, flags and SDK state that every later step reads. It must run before
     * bindToolbar, which uses qrPaymentInfo and paymentSession and draws the fields computed here.
     */
    private void readIntentExtras() {
        qrPaymentInfo = (PayBill) getIntent().getSerializableExtra("QRCODE_PARSER");
        paymentUrl = getIntent().getStringExtra("PAYMENT_URL");
        isFromProgress = getIntent().getBooleanExtra("IS_FROM_PROGRESS", false);
        isInputMoney = getIntent().getBooleanExtra("IS_INPUT_MONEY", false);
        isFromScanner = getIntent().getBooleanExtra("IS_FROM_SCANNER", false);
        // paymentSession is dereferenced right after this with no null check, so the SDK must
        // already hold it.
        paymentSession = LorsaTraSdk.getEventListener();
        pinInput = LorsaTraSdk.getBridge();
        if (pinInput != null) {
            pinDigits = pinInput.getItems();
        }
        hasPaymentCode = paymentSession.isSupportFingerprint();
        // Computed here so the first updateViews call in bindToolbar has the balance text and
        // title to show.
        refreshPaymentSummary();
        // Card entries are read from the repository only when the session reports bank cards;
        // otherwise creditCards stays null and the card method cannot be auto-selected.
        if (paymentSession.getCardsOfBanks() != null) {
            creditCards = BarcodeRepository.getInstance().getPrimaryEntries();
            if (creditCards != null) {
                selectedCard = BarcodeRepository.getInstance().pickEntry(creditCards, true);
            }
        }
        // The first account link becomes the default selection; the method sheet can replace it
        // later.
        accountLinks = paymentSession.getAccountLinks();
        if (accountLinks != null && !accountLinks.isEmpty()) {
            selectedLink = (AccountLink) accountLinks.get(0);
        }
    }

    /**
     * Opens a new code-entry bottom sheet each time; an entered code goes straight to
     * submitPayment. The rejection and dismiss callbacks do nothing, so the user stays on this
     * screen.
     */
    private void showPaymentCodeDialog() {
        paymentCodeDialog = PaymentCodeSheet.newInstance();
        // After the server rejected the last code, the new sheet opens in its error state.
        if (needsCodeReset) {
            paymentCodeDialog.setShowErrorOnStart(true);
        }
        paymentCodeDialog.setReturnCodeOnly(true);
        paymentCodeDialog.setListener(new PaymentCodeSheet.ResultListener() {
            @Override
            public void onCodeEntered(String code) {
                submitPayment(code);
            }

            @Override
            public void onCodeRejected() {
            }

            // Starts the code-reset flow with request code 88, passing the masked nickname stored
            // in SDK preferences as "MOBILE_NUMBER".
            @Override
            public void onAlternativeClick() {
                String maskedNickName = LorsaTraSdk.getPrefs().getString("PREFS_MASKED_NICK_NAME");
                Intent intent = new Intent(PaymentModeActivity.this, LinkIdnoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("MOBILE_NUMBER", maskedNickName);
                bundle.putString("FROM", "FLOW_FORGET_PAYMENT_CODE");
                intent.putExtras(bundle);
                startActivityForResult(intent, 88);
            }

            @Override
            public void onDismissed() {
            }
        });
        paymentCodeDialog.show(getSupportFragmentManager(), "BottomSheet_PaymentModeDialog");
        // Cleared only after show, so a rejection marks just the next sheet.
        needsCodeReset = false;
    }

    /**
     * Posts to the partner-point endpoint and on success redraws the screen with the new balances
     * and zero points applied. Every failure path, including a thrown exception while building the
     * request, goes through resetPaymentState.
     */
    private void refreshPointsFromServer() {
        try {
            showProgressDialog();
            JSONObject jSONObject = new JSONObject();
            // receiver_user_id is sent only when present and non-empty; otherwise the body is an
            // empty JSON object.
            if (qrPaymentInfo.getReceiverUserId() != null && !Objects.equals(qrPaymentInfo.getReceiverUserId(), "")) {
                jSONObject.put("receiver_user_id", qrPaymentInfo.getReceiverUserId());
            }
            ApiRequest request = new ApiRequest(
                    LorsaTraSdk.buildApiUrl("/api/wallet/get-partner-point"), jSONObject,
                    new Response.Listener() {
                        @Override
                        public void onResponse(Object object) {
                            JSONObject jSONObject1 = (JSONObject) object;
                            try {
                                // The outer "status" and the inner "result", parsed from the
                                // "response" string, must both be "success" to apply new points.
                                if ("success".equals(jSONObject1.getString("status"))) {
                                    dismissProgressDialog();
                                    JSONObject res = new JSONObject(jSONObject1.getString("response"));
                                    if ("success".equals(res.getString("result"))) {
                                        paymentSession.updatePoints(res);
                                        refreshPaymentSummary();
                                        updateViews();
                                        // Resetting the text to "0" before recalculating makes the
                                        // new balance start with no points applied;
                                        // recalculateAmount then writes back pointsToUse, which is
                                        // 0 here.
                                        amountEdit.setText("0");
                                        recalculateAmount(false);
                                    } else {
                                        // The progress dialog is dismissed inside
                                        // resetPaymentState on these paths, since the success-only
                                        // dismiss above was skipped.
                                        resetPaymentState();
                                        LorsaTraSdk.logMessage("result != success");
                                    }
                                } else {
                                    resetPaymentState();
                                    LorsaTraSdk.logMessage("status != success");
                                }
                            } catch (Exception e) {
                                resetPaymentState();
                                LorsaTraSdk.logMessage(e.getMessage());
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            resetPaymentState();
                            LorsaTraSdk.logMessage(volleyError.getMessage());
                        }
                    });
            LorsaTraSdk.getInstance().enqueue(request);
        } catch (Exception e) {
            resetPaymentState();
            LorsaTraSdk.logException(e);
        }
    }

    /**
     * Dismisses the progress dialog, clears the session's points through clearPoints, then
     * recomputes and redraws. Exceptions are only logged.
     */
    private void resetPaymentState() {
        try {
            dismissProgressDialog();
            paymentSession.clearPoints();
            refreshPaymentSummary();
            updateViews();
        } catch (Exception e) {
            LorsaTraSdk.logException(e);
        }
    }

    /**
     * measure(0, 0) passes an UNSPECIFIED spec for both dimensions, so the result is the view's
     * preferred width regardless of its parent. It is used only for width arithmetic, not for
     * layout.
     */
    public float measureWidth(View view) {
        view.measure(0, 0);
        return (float) view.getMeasuredWidth();
    }

    /**
     * Looks up every view and installs the listeners. It ends with updateViews and
     * recalculateAmount, so readIntentExtras must have run first.
     */
    private void bindToolbar() {
        // INVISIBLE (4) rather than GONE, so the hidden points row keeps its space in the layout.
        if (!qrPaymentInfo.isPointsAllowed()) {
            LinearLayout pipointLayout = (LinearLayout) findViewById(ViewIds.pipointLayout);
            pipointLayout.setVisibility(4);
        }
        headerLayout = (LinearLayout) findViewById(ViewIds.headerLayout);
        headerLayout.setBackgroundColor(ThemeManager.getInstance().getBackgroundColor());
        nameText = (TextView) findViewById(ViewIds.vendorText);
        subtitleText = (TextView) findViewById(ViewIds.storeNameText);
        infoText = (TextView) findViewById(ViewIds.billInfoText);
        logoImage = (ImageView) findViewById(ViewIds.avatarImage);
        descriptionText = (TextView) findViewById(ViewIds.currencyText);
        amountText = (TextView) findViewById(ViewIds.billAmountText);
        // The bill amount is tappable only when the bill allows entering an amount; the tap just
        // finishes this activity.
        if ("true".equals(qrPaymentInfo.getInputMoneyAllowed())) {
            amountText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        dateText = (TextView) findViewById(ViewIds.payInfoText);
        modeSelectLayout = (LinearLayout) findViewById(ViewIds.pointSelectLayout);
        // Clickability of this row is switched in updateViews through showArrow, so taps reach
        // notifyCompleted only when the partner point is editable.
        modeSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LorsaTraSdk.notifyCompleted();
            }
        });
        providerLogo = (ImageView) findViewById(ViewIds.pointProviderLogo);
        arrowImage = (ImageView) findViewById(ViewIds.pointArrowImage);
        paymentMethodText = (TextView) findViewById(ViewIds.pointTitleText);
        secondaryText = (TextView) findViewById(ViewIds.pointSubtitleText);
        totalText = (TextView) findViewById(ViewIds.pointTotalText);
        discountLabel = (TextView) findViewById(ViewIds.pointLabelText);
        amountEdit = (CustomEdittext) findViewById(ViewIds.pointAmountEdit);
        // On gaining focus a value of 0 is cleared so the user types onto an empty field. A
        // non-numeric text would make Integer.valueOf throw here.
        amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focused) {
                    String text = amountEdit.getText().toString().trim();
                    if (!text.equals("")) {
                        int value = Integer.valueOf(amountEdit.getText().toString()).intValue();
                        if (value == 0) {
                            amountEdit.getText().clear();
                        }
                    }
                }
            }
        });
        amountEdit.setOnKeyPreImeListener(this);
        // Action ids 3 and 6 are the IME search and done actions. A null key event, or one without
        // Shift, commits the entry: the keyboard hides and a blank field becomes "0" before
        // recalculating.
        amountEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if ((actionId == 3 || actionId == 6)
                        && (keyEvent == null || !keyEvent.isShiftPressed())) {
                    hideKeyboard((Activity) context);
                    if (amountEdit.hasFocus()) {
                        amountEdit.clearFocus();
                        if (amountEdit.getText().toString().trim().equals("")) {
                            amountEdit.setText("0");
                        }
                    }
                    recalculateAmount(false);
                    return true;
                }
                return false;
            }
        });
        remainingText = (TextView) findViewById(ViewIds.remainingAmountText);
        labelText = (TextView) findViewById(ViewIds.paymentMethodLabel);
        methodIcon = (ImageView) findViewById(ViewIds.paymentMethodIcon);
        truncatedNameText = (TextView) findViewById(ViewIds.cardNicknameText);
        cardNameText = (TextView) findViewById(ViewIds.paymentMethodNameText);
        // The method picker and pointsIcon are set up only when cards are allowed and the session
        // has cards; otherwise pointsIcon stays null and the row is not tappable.
        if (qrPaymentInfo.isCreditCardAllowed() && paymentSession.hasCards()) {
            pointsIcon = (ImageView) findViewById(ViewIds.paymentMethodArrow);
            pointsIcon.setVisibility(0);
            sheetLayout = (LinearLayout) findViewById(ViewIds.paymentMethodLayout);
            // The sheet is configured with the current choice before showing. Its callbacks update
            // this screen or leave it.
            sheetLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PaymentMethodSheet sheet = PaymentMethodSheet.newInstance();
                    sheet.setOptions(qrPaymentInfo);
                    sheet.setPaymentType(selectedType);
                    sheet.setSelectedCard(selectedCard);
                    sheet.setSelectedLink(selectedLink);
                    sheet.setHintVisible(false);
                    sheet.setNeedsRefresh(isFromProgress);
                    sheet.show(getSupportFragmentManager(), "BottomSheet_PaymentModeDialog");
                    sheet.setListener(new PaymentMethodSheet.SheetListener() {
                        @Override
                        public void onSelected(PaymentType type, CreditCard card, AccountLink link) {
                            // Compared by reference. The choice is stored and redrawn when the
                            // type, the card or the account link changes.
                            if (selectedType != type || selectedCard != card || selectedLink != link) {
                                selectedType = type;
                                selectedCard = card;
                                selectedLink = link;
                                setPaymentType(type);
                            }
                        }

                        @Override
                        public void onAddCard() {
                            // From the progress flow, goes back to ProgressActivity: it queries
                            // the order when a payment URL exists and reopens the scanner
                            // otherwise.
                            if (isFromProgress) {
                                Intent progressIntent = new Intent(PaymentModeActivity.this, ProgressActivity.class);
                                if (paymentUrl != null && !paymentUrl.isEmpty()) {
                                    progressIntent.putExtra("PAYMENT_URL", paymentUrl);
                                    progressIntent.putExtra("FUNCTION_MODE", "ORDER_QUERY");
                                } else {
                                    progressIntent.putExtra("FUNCTION_MODE", "SCANNER");
                                }
                                // SINGLE_TOP with CLEAR_TOP returns to an existing
                                // ProgressActivity and removes the activities above it instead of
                                // stacking a new copy.
                                progressIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                progressIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(progressIntent);
                                finish();
                            } else {
                                // Outside the progress flow, closes this screen and sends the
                                // local finish broadcast for the input-money screen.
                                finish();
                                sendFinishBroadcast();
                            }
                        }

                        // Reports SDK error 4406 and then closes all screens through the base
                        // class broadcast.
                        @Override
                        public void onVerified() {
                            LorsaTraSdk.notifyError(4406);
                            broadcastFinishAll();
                        }
                    });
                }
            });
        }
        confirmButton = (Button) findViewById(ViewIds.confirmButton);
        // Posted so it runs after layout, when the button's height is known; the themed background
        // depends on that height.
        confirmButton.post(new Runnable() {
            @Override
            public void run() {
                confirmButton.setBackground(
                        ThemeManager.createButtonBackground(context, confirmButton.getHeight()));
                confirmButton.setTextColor(ThemeManager.getInstance().getButtonTextColor());
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With hasPaymentCode set, an empty code makes submitPayment derive one from the
                // pin items instead of asking the user.
                if (hasPaymentCode) {
                    submitPayment("");
                } else {
                    showPaymentCodeDialog();
                }
            }
        });
        // Tapping the amount row fills the maximum usable points; updateViews may remove this
        // listener through disableAmountInput when no balance exists.
        amountLayout = (LinearLayout) findViewById(ViewIds.pointAmountLayout);
        amountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recalculateAmount(true);
            }
        });
        // Draws the bill and balances, then computes the starting amounts from the current field
        // text.
        updateViews();
        recalculateAmount(false);
    }

    /**
     * Listens through LocalBroadcastManager for the points-update action. pointsReceiver must be
     * created first, and onDestroy unregisters it.
     */
    private void registerFinishReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("RECEIVER_ACTION_SCANNER_FINISH_UPDATE_POINTS");
        LocalBroadcastManager.getInstance(this).registerReceiver(pointsReceiver, filter);
    }

    /**
     * Draws bill details and the point section from the current summary fields. It also enables or
     * disables point entry: enabled when a partner point or P point balance exists, disabled when
     * neither does. It does nothing when no bill is loaded.
     */
    private void updateViews() {
        PayBill bill = qrPaymentInfo;
        if (bill != null) {
            nameText.setText(bill.getVendor());
            subtitleText.setText(bill.getStoreName());
            infoText.setText(bill.getPartnerBillInfoText());
            Glide.with(this)
                    .load(bill.getAvatar()).error(DrawableResIds.avatarPlaceholder)
                    .into(logoImage);
            descriptionText.setText(bill.getCurrencyText());
            // The bill amount must be an integer string; it is shown with comma grouping, e.g.
            // "1500" becomes "1,500".
            String formatted = amountFormat.format(
                    Integer.parseInt(bill.getBillAmount()));
            amountText.setText(formatted);
            dateText.setText(bill.getPayInfoText());
            totalText.setText(totalDisplay);
            paymentMethodText.setText(paymentMethodName);
            String subTextDisplay = "";
            // A null or blank subtitle hides the subtitle view (8 is GONE) instead of showing
            // empty text.
            if (subLabel == null || subLabel.isBlank()) {
                secondaryText.setVisibility(8);
            } else {
                subTextDisplay = subLabel;
                secondaryText.setText(subTextDisplay);
                secondaryText.setVisibility(0);
            }
            // The arrow and the row's clickability follow showArrow together, so the row is
            // tappable only when the arrow shows.
            if (showArrow) {
                arrowImage.setVisibility(0);
                modeSelectLayout.setClickable(true);
            } else {
                arrowImage.setVisibility(8);
                modeSelectLayout.setClickable(false);
            }
            // Partner point colors come from the partner entry. If one color throws
            // IllegalArgumentException, it is logged and the colors after it are skipped.
            if (paymentSession.getPartnerPoint() != null) {
                Glide.with(this)
                        .load(paymentSession.getPartnerPoint().getIcon())
                        .listener(new RequestListener<Drawable>() {
                            public boolean onLoadFailed(GlideException exception, Object model,
                                    Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            public boolean onResourceReady(Drawable resource, Object model,
                                    Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        })
                        .into(providerLogo);
                try {
                    totalText.setTextColor(paymentSession.getPartnerPoint().getColorValue());
                    paymentMethodText.setTextColor(
                            paymentSession.getPartnerPoint().getTitleColorValue());
                    secondaryText.setTextColor(
                            paymentSession.getPartnerPoint().getSubtitleColorValue());
                } catch (IllegalArgumentException e) {
                    LorsaTraSdk.logException(e);
                }
                discountLabel.setText("折抵點數");
                enableAmountInput();
            } else if (paymentSession.getPointBalance() != null) {
                // P points only: fixed theme colors and the built-in logo are used.
                totalText.setTextColor(ContextCompat.getColor(this, ColorIds.piPointColor));
                paymentMethodText.setTextColor(Color.parseColor("#969696"));
                secondaryText.setTextColor(Color.parseColor("#969696"));
                providerLogo.setImageResource(DrawableResIds.piPointLogo);
                providerLogo.setVisibility(0);
                enableAmountInput();
            } else {
                // No balance at all: grey text, hidden logo and subtitle, and a locked point
                // field.
                totalText.setTextColor(Color.parseColor("#969696"));
                paymentMethodText.setTextColor(Color.parseColor("#969696"));
                secondaryText.setVisibility(8);
                providerLogo.setVisibility(8);
                disableAmountInput();
            }
            // Runs last, so an empty balance shows grey even if a partner color was applied above.
            if (totalPoints <= 0) {
                totalText.setTextColor(Color.parseColor("#969696"));
            }
        }
    }

    /**
     * Stores the type and shows the matching icon and name. The type is stored before the null
     * checks, so it changes even when no card or link is selected.
     */
    private void setPaymentType(PaymentType type) {
        selectedType = type;
        if (type == PaymentType.CreditCard) {
            CreditCard card = selectedCard;
            if (card == null) {
                return;
            }
            methodIcon.setImageResource(card.getCardKind());
            // Both method icons are forced to 30dp squares.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DpUtils.dpToPx(30f), DpUtils.dpToPx(30f));
            methodIcon.setLayoutParams(params);
            // Shows the formatted last-four text first; fitDescriptionText then fits the nickname
            // and may replace this with the bare digits.
            cardNameText.setText(getString(StringIds.cardLast4Format, selectedCard.getLast4Code()));
            truncatedNameText.setVisibility(0);
            fitDescriptionText();
        } else if (type == PaymentType.AccountLink) {
            // Account links have no nickname, so the nickname view is hidden.
            if (selectedLink == null) {
                return;
            }
            methodIcon.setImageResource(DrawableResIds.bankIcon);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    DpUtils.dpToPx(30f), DpUtils.dpToPx(30f));
            methodIcon.setLayoutParams(params);
            cardNameText.setText(selectedLink.getBankAccountTitle());
            truncatedNameText.setVisibility(8);
        }
    }

    /**
     * Tells the SDK the outcome, then closes all SDK screens. With a return URL, pi_status is
     * appended, so a URL with query "a=1" ends with "a=1&pi_status=success". Without one,
     * notifyEvent gets an empty string.
     */
    private void reportStatus(String status) {
        String callbackUrl = "";
        if (qrPaymentInfo.getReturnUrl() != null && !qrPaymentInfo.getReturnUrl().equals("")) {
            callbackUrl = appendQueryParam(qrPaymentInfo.getReturnUrl(), "pi_status", status);
        }
        LorsaTraSdk.notifyEvent(callbackUrl);
        LorsaTraSdk.finishAllActivities(getApplicationContext());
    }

    /**
     * Uri.Builder encodes the key and value and keeps any existing query parameters.
     */
    public String appendQueryParam(String url, String key, String value) {
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        builder.appendQueryParameter(key, value);
        return builder.build().toString();
    }

    /**
     * Recomputes the points applied and the remaining amount from the bill, the balance and either
     * the typed text or the maximum. It writes pointsToUse back into the field, so the shown value
     * is always what will be charged. Example: a bill of 500 with a balance of 300 gives 300
     * points and 200 remaining.
     */
    private void recalculateAmount(boolean useMax) {
        requiredAmount = Integer.parseInt(qrPaymentInfo.getBillAmount());
        maxPoints = totalPoints;
        if (maxPoints > 0) {
            // The fill-max case takes the smaller of the bill and the balance, so a bill of 200
            // with a balance of 300 applies 200.
            if (useMax) {
                if (requiredAmount < maxPoints) {
                    enteredAmount = requiredAmount;
                } else {
                    enteredAmount = maxPoints;
                }
                pointsToUse = enteredAmount;
            } else {
                // Typed case: the amount is clamped to the balance, then to the bill. With a bill
                // of 300 and a balance of 1000, typing 400 applies 300; typing 800 with a balance
                // of 300 applies 300 against a bill of 500.
                String input = amountEdit.getText().toString();
                if (!TextUtils.isEmpty(input)) {
                    enteredAmount = Integer.parseInt(input);
                    if (enteredAmount > maxPoints) {
                        enteredAmount = maxPoints;
                    }
                    int diff = enteredAmount - requiredAmount;
                    if (diff >= 0) {
                        pointsToUse = requiredAmount;
                    } else {
                        pointsToUse = enteredAmount;
                    }
                } else {
                    enteredAmount = 0;
                    pointsToUse = 0;
                }
            }
            // Writing pointsToUse back replaces an over-large entry with the amount that will
            // actually be used.
            if (amountEdit != null) {
                amountEdit.setText(String.valueOf(pointsToUse));
            }
        } else {
            // No balance: nothing is applied and the field is locked at "0", so the remaining
            // amount equals the whole bill.
            pointsToUse = 0;
            disableAmountInput();
        }
        // Always recomputed, even with no points, so the card or bank subtotal in submitPayment
        // stays current.
        remainingAmount = requiredAmount - pointsToUse;
        remainingText.setText("$" + amountFormat.format(remainingAmount));
        remainingText.setTextColor(ThemeManager.getInstance().getRemainingColor());
    }

    /**
     * Builds the pay request from the current amounts, method and payment code, then sends it with
     * onPayResult and onPayError. An empty code means a derived code. Any exception while building
     * is only logged, and no dialog is shown if it happens before the request is queued.
     */
    private void submitPayment(String code) {
        String url = "";
        JSONObject json = new JSONObject();
        JSONObject paymentMethod = new JSONObject();
        if (qrPaymentInfo != null) {
            url = LorsaTraSdk.buildApiUrl("/api/payqrcode/v2/pay");
        }
        try {
            if (qrPaymentInfo != null) {
                // The bill's other data must be a JSON object string; it is passed through as
                // "other_data".
                JSONObject otherData = new JSONObject(qrPaymentInfo.getOtherData());
                json.put("other_data", otherData);
            }
            // The points block is added only when a balance exists; pointsToUse is split between
            // the partner and P point balances.
            if (totalPoints > 0) {
                int partnerUse;
                int pipUse;
                // A high-priority partner is used first, up to its amount: 500 points with a
                // partner holding 300 gives partner 300 and P points 200.
                if (paymentSession.getPartnerPoint() != null && paymentSession.getPartnerPoint().isHighPriority()) {
                    if (pointsToUse > paymentSession.getPartnerPoint().getAmount()) {
                        partnerUse = paymentSession.getPartnerPoint().getAmount();
                        pipUse = pointsToUse - partnerUse;
                    } else {
                        partnerUse = pointsToUse;
                        pipUse = 0;
                    }
                } else if (paymentSession.getPointBalance() != null) {
                    // Otherwise P points come first: 500 points with a balance of 350 gives P
                    // points 350 and partner 150.
                    if (pointsToUse > paymentSession.getPointBalance().getTotalPoints()) {
                        pipUse = paymentSession.getPointBalance().getTotalPoints();
                        partnerUse = pointsToUse - pipUse;
                    } else {
                        pipUse = pointsToUse;
                        partnerUse = 0;
                    }
                } else if (paymentSession.getPartnerPoint() == null) {
                    // Neither balance exists, so nothing is split.
                    partnerUse = 0;
                    pipUse = 0;
                } else {
                    // Only a non-priority partner exists, so it takes all points.
                    partnerUse = pointsToUse;
                    pipUse = 0;
                }
                // Each point entry is added only when its share is above zero, so a zero share
                // leaves that key out.
                if (paymentSession.getPartnerPoint() != null && partnerUse > 0) {
                    JSONObject partnerEntry = new JSONObject();
                    partnerEntry.put("id", paymentSession.getPartnerPoint().getId());
                    partnerEntry.put("subtotal", partnerUse);
                    partnerEntry.put("point_provider_id",
                            paymentSession.getPartnerPoint().getPointProviderId());
                    paymentMethod.put("partner_point", partnerEntry);
                }
                if (paymentSession.getPointBalance() != null && pipUse > 0) {
                    JSONObject pipEntry = new JSONObject();
                    pipEntry.put("id", paymentSession.getPointBalance().getPointsStatsId());
                    pipEntry.put("subtotal", pipUse);
                    paymentMethod.put("pipoint", pipEntry);
                }
            }
            // The method chosen through setPaymentType decides the entry; its subtotal is the
            // amount left after points. With no type selected, neither key is added.
            if (selectedType == PaymentType.AccountLink) {
                JSONObject bankEntry = new JSONObject();
                bankEntry.put("id", selectedLink.getId());
                bankEntry.put("subtotal", remainingAmount);
                paymentMethod.put("bank", bankEntry);
            } else if (selectedType == PaymentType.CreditCard) {
                JSONObject cardEntry = new JSONObject();
                cardEntry.put("id", selectedCard.getId());
                // The card subtotal is floored at 0, so a bill fully covered by points still sends
                // the card with subtotal 0.
                if (remainingAmount > 0) {
                    cardEntry.put("subtotal", remainingAmount);
                } else {
                    cardEntry.put("subtotal", 0);
                }
                paymentMethod.put("credit_card", cardEntry);
            }
            // lastDigit is read before buildPaymentCode removes that item, so it holds the code
            // string of the same item used to derive the digits, appended after them.
            if (code.isEmpty()) {
                String lastDigit = ((BarcodeItem) pinDigits.get(0)).getCode();
                code = buildPaymentCode() + lastDigit;
                json.put("payment_code", code);
            } else {
                json.put("payment_code", code);
            }
            json.put("trans_mode", "pay");
            json.put("payment_method", paymentMethod);
            json.put("message", qrPaymentInfo.getMessage());
            json.put("money", Integer.parseInt(qrPaymentInfo.getBillAmount()));
            json.put("latitude", "");
            json.put("longitude", "");
            // Each request carries a fresh random 16-character alphanumeric value under "c".
            json.put("c", NonceGenerator.randomAlphanumeric(16));
            showProgressDialog();
            ApiRequest billRequest = new ApiRequest(url, json, onPayResult, onPayError);
            LorsaTraSdk.getInstance().enqueue(billRequest);
        } catch (Exception e) {
            LorsaTraSdk.logException(e);
        }
    }

    /**
     * Handles the pay response by unwrapping the inner JSON in "response". A url plus parameters
     * sends the user to the web step; a rejected code reprompts; success or failure ends the flow.
     * Any parsing error closes every SDK screen.
     */
    private Response.Listener onPayResult = new Response.Listener() {
        public void onResponse(Object object) {
            handleResponse((JSONObject) object);
        }

        public void handleResponse(JSONObject jsonObject) {
            try {
                JSONObject json = new JSONObject(jsonObject.getString("response"));
                // A url plus parameters means an extra web step. Its outcome returns through
                // onActivityResult with request code 269.
                if (json.has("url") && json.has("parameters")) {
                    String url = json.getString("url");
                    String data = json.getString("parameters");
                    Intent intent = new Intent();
                    intent.setClass(PaymentModeActivity.this, WebViewActivity.class);
                    intent.putExtra("CONNET_URL", url);
                    intent.putExtra("PARAMETERS", data);
                    startActivityForResult(intent, 269);
                    dismissProgressDialog();
                } else if ("invalid_paymentcode".equals(json.getString("result"))
                        || ("failure".equals(json.getString("result"))
                                && json.has("err_code")
                                && ErrorCodes.isDeclined(json.getString("err_code")))) {
                    // A rejected code, or a failure whose err_code ErrorCodes.isDeclined accepts,
                    // reopens the code sheet in its error state instead of ending the flow.
                    needsCodeReset = true;
                    showPaymentCodeDialog();
                    dismissProgressDialog();
                } else if ("success".equals(json.getString("result"))) {
                    // Outside callback mode, and in callback mode with a return URL, the outcome
                    // goes back through reportStatus. Only callback mode without a return URL
                    // opens the success screen carrying the transaction detail.
                    try {
                        dismissProgressDialog();
                        PaymentDetail detail = new PaymentDetail();
                        detail.populateFrom(json.getJSONObject("txn"));
                        if (!ThemeManager.getInstance().isCallbackMode()) {
                            reportStatus("success");
                        } else if (qrPaymentInfo.getReturnUrl() != null
                                && !qrPaymentInfo.getReturnUrl().equals("")) {
                            reportStatus("success");
                        } else {
                            Intent intent = new Intent(PaymentModeActivity.this, SuccessActivity.class);
                            intent.putExtra("TRANSACTION", detail);
                            startActivity(intent);
                        }
                        // Runs on every success path, after reportStatus has already asked the SDK
                        // to close its screens.
                        sendFinishBroadcast();
                        finish();
                    } catch (Exception e) {
                        // A failure while handling success still closes everything; the nested
                        // catch repeats the same shutdown if that fails too.
                        try {
                            dismissProgressDialog();
                            LorsaTraSdk.logException(e);
                            sendFinishBroadcast();
                            finish();
                            LorsaTraSdk.finishAllActivities(getApplicationContext());
                        } catch (Exception e2) {
                            LorsaTraSdk.logException(e2);
                            dismissProgressDialog();
                            sendFinishBroadcast();
                            finish();
                            LorsaTraSdk.finishAllActivities(getApplicationContext());
                        }
                    }
                } else {
                    // Any other result is a failure; it is routed the same way as success, with
                    // the server's err_message sent to the failure screen.
                    dismissProgressDialog();
                    if (!ThemeManager.getInstance().isCallbackMode()) {
                        reportStatus("failure");
                    } else if (qrPaymentInfo.getReturnUrl() != null
                            && !qrPaymentInfo.getReturnUrl().equals("")) {
                        reportStatus("failure");
                    } else {
                        Intent intent = new Intent(PaymentModeActivity.this, FailureActivity.class);
                        intent.putExtra("ERR_MSG", json.getString("err_message"));
                        startActivity(intent);
                    }
                    sendFinishBroadcast();
                    finish();
                }
            } catch (Exception e) {
                // Unreadable responses, such as a missing "response" or "result", close this
                // screen and all SDK screens.
                LorsaTraSdk.logException(e);
                dismissProgressDialog();
                sendFinishBroadcast();
                finish();
                LorsaTraSdk.finishAllActivities(getApplicationContext());
            }
        }
    };

    /**
     * Asks the server for the final result of a transaction after the web step. It shares
     * onPayError, so network errors show the same alert and leave the screen open.
     */
    private void queryPaymentResult(String txnId) {
        try {
            JSONObject json = new JSONObject();
            json.put("txn_id", txnId);
            showProgressDialog();
            ApiRequest request = new ApiRequest(
                    LorsaTraSdk.buildApiUrl("/api/partner_qrcode/v1/pay/result"),
                    json, onQueryResult, onPayError);
            LorsaTraSdk.getInstance().enqueue(request);
        } catch (Exception e) {
            dismissProgressDialog();
            LorsaTraSdk.logException(e);
            new SimpleAlertBuilder(this, StringIds.networkError).show();
        }
    }

    /**
     * Handles the result query the same way onPayResult handles success and failure, without the
     * web-step and code-reprompt branches.
     */
    private Response.Listener onQueryResult = new Response.Listener() {
        public void onResponse(Object object) {
            handleResponse((JSONObject) object);
        }

        public void handleResponse(JSONObject jsonObject) {
            try {
                JSONObject json = new JSONObject(jsonObject.getString("response"));
                if ("success".equals(json.getString("result"))) {
                    try {
                        dismissProgressDialog();
                        PaymentDetail detail = new PaymentDetail();
                        detail.populateFrom(json.getJSONObject("txn"));
                        if (!ThemeManager.getInstance().isCallbackMode()) {
                            reportStatus("success");
                        } else if (qrPaymentInfo.getReturnUrl() != null
                                && !qrPaymentInfo.getReturnUrl().equals("")) {
                            reportStatus("success");
                        } else {
                            Intent intent = new Intent(PaymentModeActivity.this, SuccessActivity.class);
                            intent.putExtra("TRANSACTION", detail);
                            startActivity(intent);
                        }
                        sendFinishBroadcast();
                        finish();
                    } catch (Exception e) {
                        try {
                            dismissProgressDialog();
                            LorsaTraSdk.logException(e);
                            sendFinishBroadcast();
                            finish();
                            LorsaTraSdk.finishAllActivities(getApplicationContext());
                        } catch (Exception e2) {
                            LorsaTraSdk.logException(e2);
                            dismissProgressDialog();
                            sendFinishBroadcast();
                            finish();
                            LorsaTraSdk.finishAllActivities(getApplicationContext());
                        }
                    }
                } else {
                    dismissProgressDialog();
                    if (!ThemeManager.getInstance().isCallbackMode()) {
                        reportStatus("failure");
                    } else if (qrPaymentInfo.getReturnUrl() != null
                            && !qrPaymentInfo.getReturnUrl().equals("")) {
                        reportStatus("failure");
                    } else {
                        Intent intent = new Intent(PaymentModeActivity.this, FailureActivity.class);
                        intent.putExtra("ERR_MSG", json.getString("err_message"));
                        startActivity(intent);
                    }
                    sendFinishBroadcast();
                    finish();
                }
            } catch (Exception e) {
                LorsaTraSdk.logException(e);
                dismissProgressDialog();
                sendFinishBroadcast();
                finish();
                LorsaTraSdk.finishAllActivities(getApplicationContext());
            }
        }
    };

    /**
     * Network errors from both requests end here: the error is logged and an alert is shown, and
     * the activity stays open so the user can retry.
     */
    private Response.ErrorListener onPayError = new Response.ErrorListener() {
        public void onErrorResponse(VolleyError volleyError) {
            LorsaTraSdk.logException(volleyError);
            dismissProgressDialog();
            new SimpleAlertBuilder(PaymentModeActivity.this, StringIds.networkError).show();
        }
    };

    /**
     * Converts each UTF-16 char to its integer code, e.g. '0' becomes 48.
     */
    private int[] toCharValues(String text) {
        int[] values = new int[text.length()];
        for (int i = 0; i < text.length(); i++) {
            values[i] = text.charAt(i);
        }
        return values;
    }

    /**
     * Request 88 is the code-reset flow and 269 the web step; -1 is RESULT_OK. A failed web step
     * only shows the network alert.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful reset clears the sheet's error state, but only on the sheet still
        // referenced here.
        if (requestCode == 88) {
            if (resultCode == -1) {
                if (paymentCodeDialog != null) {
                    paymentCodeDialog.setShowErrorOnStart(false);
                }
            }
        } else if (requestCode == 269) {
            if (resultCode != -1) {
                new SimpleAlertBuilder(this, StringIds.networkError).show();
            } else if (data != null) {
                String verificationResult = data.getExtras().getString("THREE_D_VERIFICATION_RESULT");
                String verificationTxn = data.getExtras().getString("THREE_D_VERIFICATION_TXN");
                // Only the exact string "success" counts as passed; any other value, including
                // null, reports failure.
                boolean passed = "success".equals(verificationResult);
                // Same routing as the pay response. Only callback mode without a return URL asks
                // the server for the final result using the returned transaction id.
                if (!ThemeManager.getInstance().isCallbackMode()) {
                    reportStatus(passed ? "success" : "failure");
                } else if (qrPaymentInfo.getReturnUrl() != null
                        && !qrPaymentInfo.getReturnUrl().isEmpty()) {
                    reportStatus(passed ? "success" : "failure");
                } else {
                    queryPaymentResult(verificationTxn);
                }
            }
        }
    }

    /**
     * Four back behaviors, in order: the input-money flow uses the default back; the progress flow
     * with a payment URL asks before closing all SDK screens; the progress flow from the scanner
     * reopens the scanner; anything else uses the default back.
     */
    @Override
    public void onBackPressed() {
        if (isInputMoney) {
            super.onBackPressed();
        } else if (isFromProgress && paymentUrl != null && !paymentUrl.isEmpty()) {
            // Only the primary button acts, closing all SDK screens; the secondary button just
            // dismisses the dialog.
            MessageDialog dialog = new MessageDialog(
                    this, getResources().getString(StringIds.backDialogMessage));
            dialog.setSecondaryText(LorsaTraSdk.getContext().getString(StringIds.backDialogSecondary));
            dialog.setPrimaryText(getResources().getString(StringIds.backDialogPrimary));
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
        } else if (isFromProgress && isFromScanner) {
            // The payment URL is forwarded only when present, and IS_FROM_PROGRESS is always set
            // on the new scanner screen.
            Intent intent = new Intent(this, ScannerActivity.class);
            if (paymentUrl != null && !paymentUrl.isEmpty()) {
                intent.putExtra("PAYMENT_URL", paymentUrl);
            }
            intent.putExtra("IS_FROM_PROGRESS", true);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order matters: state is read before views are bound, the default method is picked once the
     * views exist, and the receiver is created before it is registered.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("付款", "");
        readIntentExtras();
        bindToolbar();
        selectDefaultPaymentMethod();
        pointsReceiver = new PointsUpdateReceiver();
        registerFinishReceiver();
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        if (pointsReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(pointsReceiver);
        }
        super.onDestroy();
    }

    /**
     * If the field takes focus on resume, onPreImeBack drops it at once and recalculates, so a
     * blank field returns as "0".
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (amountEdit.requestFocus()) {
            onPreImeBack();
        }
    }

    /**
     * Called on back before the keyboard handles it, through CustomEdittext's listener, and from
     * onResume. If the field has focus, this commits the entry as the editor action does.
     */
    @Override
    public void onPreImeBack() {
        if (amountEdit.hasFocus()) {
            amountEdit.clearFocus();
            if (amountEdit.getText().toString().trim().equals("")) {
                amountEdit.setText("0");
            }
            recalculateAmount(false);
        }
    }

    /**
     * Sends the finish-input-money action locally; only receivers registered with
     * LocalBroadcastManager in this process get it.
     */
    protected void sendFinishBroadcast() {
        Intent intent = new Intent();
        intent.setAction("RECEIVER_ACTION_FINISH_INPUT_MONEY_ACTIVITY");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityPaymentMode;
    }

    @Override
    protected boolean shouldConfirmClose() {
        return true;
    }

    /**
     * Reloads partner points when the scanner flow announces a points update. It calls
     * getPartnerPoint() without a null check, so a partner point must exist when the broadcast
     * arrives.
     */
    protected class PointsUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both the action and an editable partner point are required before the server refresh
            // runs.
            if ("RECEIVER_ACTION_SCANNER_FINISH_UPDATE_POINTS".equals(intent.getAction())
                    && paymentSession.getPartnerPoint().isEditable()) {
                String tag = LorsaTraSdk.TAG;
                refreshPointsFromServer();
            }
        }
    }
}
