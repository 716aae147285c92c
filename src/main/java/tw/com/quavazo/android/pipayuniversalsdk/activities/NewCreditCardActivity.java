/*
 * Collects a credit card number, expiry date and CVV through an in-app numeric keyboard, checks
 * them with InputValidator, and posts them to the credit card web-view endpoint. onCreate calls
 * bindToolbar, which wires up every field. Clicking or focusing a field points the shared keyboard
 * at that field's InputConnection, and text watchers insert the card-number spaces and the expiry
 * slash as the user types. The submit listener runs validateInputs, which fills the cardNo,
 * validYear, validMonth and cvv fields that the request body then reads. A success response opens
 * WebViewActivity with request code 86, and onActivityResult finishes this screen with RESULT_OK
 * when that activity reports OK.
 */
package tw.com.quavazo.android.pipayuniversalsdk.activities;

import app.payment2.InputValidator;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import payment.ui.SimpleAlertBuilder;
import api.ApiRequest;
import lorsatra.LorsaTraSdk;
import lorsatra.LayoutIds;
import lorsatra.ViewIds;
import theme.ThemeManager;

import tw.com.quavazo.android.pipayuniversalsdk.views.NumericKeyboard;

public class NewCreditCardActivity extends BaseActivity {
    /**
     * Digits of the card number with spaces removed, refilled by validateInputs and again on
     * submit.
     */
    private String cardNo;
    private EditText cardNoInput;
    private EditText cvvInput;
    private EditText expiryInput;
    private NumericKeyboard keyboard;
    /**
     * Connection of whichever field was last clicked or focused; the NumericKeyboard writes into
     * it.
     */
    private InputConnection inputConnection;
    private Button submitButton;
    /**
     * First eight digits of cardNo, set on submit and handed to WebViewActivity as FIRST8NUM.
     */
    private String first8Num;
    /**
     * Two-digit year and month parsed from the expiry field by validateInputs, or empty strings
     * when that field is not exactly five characters long.
     */
    private String validYear;
    private String validMonth;
    private String cvv ;
    protected View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // validateInputs has to run first because it fills validYear, validMonth and cvv,
                // which the body below sends unchanged.
                if (validateInputs()) {
                    showProgressDialog();
                    final JSONObject body = new JSONObject();

                    // Both flags are sent, set to "N", only in the dev environment; otherwise the
                    // body carries just the card fields.
                    if (LorsaTraSdk.isDevEnvironment()) {
                        body.put("3d_verify_open", "N");
                        body.put("edit_limit_open", "N");
                    }
                    cardNo = cardNoInput.getText().toString().replace(" ", "");
                    // A number shorter than eight digits makes substring throw, and the catch
                    // block below then dismisses the progress dialog and logs the exception.
                    first8Num = cardNo.substring(0, 8);
                    body.put("card_no", cardNo);
                    body.put("valid_year", validYear);
                    body.put("valid_month", validMonth);
                    body.put("cvv", cvv);

                    // The outcome arrives in responseListener or errorListener, and the progress
                    // dialog shown above stays up until one of them dismisses it.
                    final ApiRequest request = new ApiRequest(LorsaTraSdk.buildApiUrl("/api/creditcard/get-web-view-url"), body, responseListener, errorListener);

                    LorsaTraSdk.getInstance().enqueue(request);

                } else {
                    // Any failed check in validateInputs leads here to one generic format-error
                    // alert; its confirm callback is empty, so pressing the button only closes the
                    // alert.
                    SimpleAlertBuilder alertBuilder = new SimpleAlertBuilder(NewCreditCardActivity.this, "資料格式錯誤，請重新輸入");
                    alertBuilder.setButtonText("確定");
                    alertBuilder.setListener(new SimpleAlertBuilder.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                        }
                    });
                    if (!alertBuilder.isShowing()) {
                        alertBuilder.show();
                    }
                }
            } catch (Exception e) {
                dismissProgressDialog();
                LorsaTraSdk.logException(e);
            }
        }
    };
    private Response.Listener<JSONObject> responseListener = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            try {
                // The server wraps its payload: the response field is itself a JSON string that is
                // parsed again here, and its info field is parsed once more below.
                final JSONObject resultJson = new JSONObject(response.getString("response"));
                if ("success".equals(resultJson.getString("result"))) {
                    dismissProgressDialog();

                    final JSONObject info = new JSONObject(resultJson.getString("info"));
                    // If url or parameters is missing, the progress dialog has already been
                    // dismissed and nothing else happens.
                    if (info.has("url") && info.has("parameters")) {
                        String connetUrl = info.getString("url");
                        String parameters = info.getString("parameters");

                        Intent intent = new Intent();
                        intent.setClass(NewCreditCardActivity.this, WebViewActivity.class);
                        intent.putExtra("CONNET_URL", connetUrl);
                        intent.putExtra("PARAMETERS", parameters);
                        intent.putExtra("FIRST8NUM", first8Num);
                        // Request code 86 must match the check in onActivityResult.
                        startActivityForResult(intent, 86);

                    }

                } else if ("failure".equals(resultJson.getString("result"))) {
                    dismissProgressDialog();
                    // A failure result shows the generic error dialog whatever err_code holds.
                    showErrorDialog();
                    if (resultJson.has("err_code") && resultJson.has("err_message")) {
                        resultJson.getString("err_message");
                    }
                }
            } catch (Exception e) {
                LorsaTraSdk.logException(e);
                // Parse errors also land here; the isFinishing check keeps a dialog from being
                // shown on an activity that is closing.
                if (!isFinishing()) {
                    dismissProgressDialog();
                    showErrorDialog();
                }
            }
        }
    };

    protected Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Network and HTTP failures from the request get the same guarded dismiss-and-error
            // handling as the parse-error path.
            if (!isFinishing()) {
                dismissProgressDialog();
                showErrorDialog();
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return LayoutIds.activityNewCreditCard;
    }

    private LinearLayout layout;
    @Override
    protected boolean shouldConfirmClose() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from WebViewActivity closes this screen and passes RESULT_OK back to the
        // caller; a cancel just logs and leaves the form open for another try.
        if (requestCode == 86) {
            if (resultCode == RESULT_OK) {
                LorsaTraSdk.logVerbose("驗證成功");
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                LorsaTraSdk.logVerbose("驗證失敗");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindToolbar();
    }

    private void bindToolbar() {
        setToolbarTitle("新增信用卡", "");
        hideCloseButton();
        // Besides the toolbar, this method binds every view and listener, so the form is fully set
        // up once onCreate returns.
        layout = (LinearLayout) findViewById(ViewIds.rootLayout);
        layout.setBackgroundColor(ThemeManager.getInstance().getBackgroundColor());
        keyboard = (NumericKeyboard) findViewById(ViewIds.numericKeyboard);
        cardNoInput = (EditText) findViewById(ViewIds.cardNumberInput);
        // The card field starts focused and bound to the keyboard, so typing works before any tap.
        cardNoInput.requestFocus();
        inputConnection = cardNoInput.onCreateInputConnection(new EditorInfo());
        bindInputConnection(inputConnection);

        // Clicks and focus changes both rebind the keyboard; the focus callback does not check
        // hasFocus, so it also runs when the field loses focus.
        cardNoInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputConnection = cardNoInput.onCreateInputConnection(new EditorInfo());
                bindInputConnection(inputConnection);
                keyboard.show();
            }
        });
        cardNoInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                inputConnection = cardNoInput.onCreateInputConnection(new EditorInfo());
                bindInputConnection(inputConnection);
                keyboard.show();
            }
        });
        cardNoInput.addTextChangedListener(new TextWatcher() {
            // This lastLength shadows the activity field, so the card watcher tracks its own
            // previous length while the expiry watcher uses the outer one.
            StringBuffer temp;
            int lastLength = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Numbers starting with 62 or 81 get a 22-character limit and others get 19; at
                // most three spaces are inserted, so that allows 19 and 16 digits respectively.
                if (s.length() >= 2) {
                    if (s.subSequence(0,2).toString().equals("62") || s.subSequence(0,2).toString().equals("81")) {
                        cardNoInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(22)});
                    } else {
                        cardNoInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
                    }

                }

                temp = new StringBuffer(s);
                // Deletion is detected by comparing the current length with the length recorded
                // after the previous change.
                deleting = (s.length() > lastLength) ? false : true;
                // Typing the fifth character of "12345" inserts a space at index 4, giving "1234
                // 5"; setText re-enters this method with length 6, which is not a trigger length,
                // so the recursion stops there.
                if (!deleting &&
                        (s.length() == 5 || s.length() == 10 || s.length() == 15)) {
                    // Insert a space after every group of four digits
                    if (s.length() == 5)
                        temp.insert(4, " ");
                    else if (s.length() == 10)
                        temp.insert(9, " ");
                    else if (s.length() == 15)
                        temp.insert(14, " ");
                    cardNoInput.setText(temp);
                    cardNoInput.setSelection(temp.length());
                }

                // Deleting back to a trigger length drops the trailing space, so "1234 5"
                // shortened to "1234 " becomes "1234".
                if(deleting &&
                    (s.length() == 5 || s.length() ==10 || s.length() == 15)) {
                    if (s.length() == 5)
                        cardNoInput.setText(s.subSequence(0, 4));
                    else if (s.length() == 10)
                        cardNoInput.setText(s.subSequence(0, 9));
                    else if (s.length() == 15)
                        cardNoInput.setText(s.subSequence(0, 14));
                    cardNoInput.setSelection(cardNoInput.getText().length());
                }
                // The length is taken from the field rather than from s, so it reflects any text
                // just rewritten above.
                lastLength = cardNoInput.getText().length();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        expiryInput = (EditText) findViewById(ViewIds.expiryDateInput);
        expiryInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputConnection = expiryInput.onCreateInputConnection(new EditorInfo());
                bindInputConnection(inputConnection);
                keyboard.show();
            }
        });
        expiryInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                inputConnection = expiryInput.onCreateInputConnection(new EditorInfo());
                bindInputConnection(inputConnection);
                keyboard.show();
            }
        });
        expiryInput.addTextChangedListener(new TextWatcher() {
            StringBuffer temp;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = new StringBuffer(s);
                // This watcher uses the activity-level lastLength and deleting fields.
                deleting = (s.length() <= lastLength) ? true : false;
                // Typing a second month digit, as in "12", appends the slash to give "12/"; the
                // re-entrant call sees length 3 and does nothing.
                if (!deleting &&
                        (s.length() == 2)) {
                    // Insert the slash after the month
                    if (s.length() == 2)
                        temp.insert(2, "/");
                    expiryInput.setText(temp);
                    expiryInput.setSelection(temp.length());
                }

                // When a deletion leaves two characters, as when the slash is removed from "12/",
                // the field is cut to its first character, "1".
                if(deleting &&
                        expiryInput.getText().length() == 2) {
                    expiryInput.setText(temp.subSequence(0, 1));
                    expiryInput.setSelection(expiryInput.getText().length());
                }
                lastLength = expiryInput.getText().length();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cvvInput = (EditText) findViewById(ViewIds.cvvInput);
        cvvInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputConnection = cvvInput.onCreateInputConnection(new EditorInfo());
                bindInputConnection(inputConnection);
                keyboard.show();
            }
        });
        cvvInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                inputConnection = cvvInput.onCreateInputConnection(new EditorInfo());
                bindInputConnection(inputConnection);
                keyboard.show();
            }
        });

        // The system keyboard is suppressed for all three fields, so text is entered only through
        // the NumericKeyboard.
        LorsaTraSdk.disableSoftKeyboard(this, cardNoInput);
        LorsaTraSdk.disableSoftKeyboard(this, expiryInput);
        LorsaTraSdk.disableSoftKeyboard(this, cvvInput);

        submitButton = (Button) findViewById(ViewIds.confirmButton);
        // The styling is posted so it runs after layout, when getHeight returns the measured
        // height that the button background is built from.
        submitButton.post(new Runnable() {
            @Override
            public void run() {
                submitButton.setBackground(ThemeManager.createButtonBackground(context, submitButton.getHeight()));
                submitButton.setTextColor(ThemeManager.getInstance().getButtonTextColor());
            }
        });
        submitButton.setOnClickListener(submitClickListener);
    }

    /**
     * lastLength is used by the expiry watcher; deleting is shared by the card-number and expiry
     * watchers.
     */
    private int lastLength = 0;
    private boolean deleting = false;

    private void bindInputConnection(InputConnection connection) {
        keyboard.setInputConnection(connection);
    }

    private boolean validateInputs() {

        // All three fields are read into the activity fields before the checks, so submit must
        // call this before building the request.
        cardNo = cardNoInput.getText().toString().replace(" ", "");
        // Only the five-character MM/YY form is parsed: "08/27" becomes "0827", giving month "08"
        // and year "27"; any other length passes empty strings to the validators.
        if (expiryInput.getText().toString().length() == 5) {
            validYear = expiryInput.getText().toString().replace("/", "").substring(2, 4);
            validMonth = expiryInput.getText().toString().replace("/", "").substring(0 , 2);
        } else {
            validYear = "";
            validMonth = "";
        }


        cvv = cvvInput.getText().toString();

        // The checks short-circuit in order, so isNotExpired only receives a month and year that
        // have already passed their own checks.
        return InputValidator.isValidCardNumber(cardNo) &&
                InputValidator.isValidMonth(validMonth) &&
                InputValidator.isValidYear(validYear) &&
                InputValidator.isNotExpired(validYear, validMonth) &&
                InputValidator.isValidCvv(cvv);
    }
}
