/*
 * Compound input field built from an inflated layout that holds a container, an icon, a text field
 * and a postfix label, set up from the XML attributes of its tag. The field gets TYPE_NULL as its
 * raw input type and can be paired with a NumberKeyboardView through setNumberKeyboard. The
 * keyboard is pointed at the field when it is paired and again on each focus gain. One focus
 * listener serves both container and field: it moves focus into the field, hides or shows the
 * system keyboard 100 ms later, swaps the container background and forwards the field's focus
 * events. A forwarding text watcher calls a replaceable watcher, then applies upper case and swaps
 * the icon.
 */
package tw.com.quavazo.android.pipayuniversalsdk.views;

import app.payment2.InputValidator;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lorsatra.BannerState;
import lorsatra.DrawableResIds;
import lorsatra.LayoutIds;
import lorsatra.LorsaTraSdk;
import lorsatra.ViewIds;

public class InputView extends RelativeLayout {
    public interface Validator {
    }

    /**
     * Holds the listener given to setOnFocusChangeListener; focusListener calls it only for focus
     * changes of the inner field, never for the container's.
     */
    private View.OnFocusChangeListener focusChangeListener;
    private TextView postfixView;
    private RelativeLayout container;
    private ImageView iconView;
    private EditText editText;
    private NumberKeyboardView numberKeyboard;

    /**
     * Compared against fixed rule names after every text change; it stays empty unless the tag's
     * attributes supply a name.
     */
    private String validationType = "";
    /**
     * When true, focusListener returns at once and none of its steps run.
     */
    private boolean ignoreFocus = false;
    /**
     * Chooses between showing and hiding the system keyboard in the delayed task inside
     * focusListener.
     */
    private boolean showKeyboard = false;
    /**
     * When true, afterTextChanged rewrites any text that has lower-case letters in upper case.
     */
    private boolean upperCase = false;
    /**
     * A no-op default lets the forwarding watcher call it without a null check. setTextWatcher
     * swaps it out; if null is passed there, the next text change throws a NullPointerException.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's children directly, so the
        // findViewById calls below find them.
        inflater.inflate(LayoutIds.D, this);

        container = findViewById(ViewIds.b1);
        iconView = findViewById(ViewIds.h0);
        editText = findViewById(ViewIds.E);
        postfixView = findViewById(ViewIds.M1);

        // Reads only the attributes written on the tag, with no default style attribute or style
        // resource.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                BannerState.s1,
                0, 0);

        if (a.hasValue(BannerState.z1)) {
            editText.setText(a.getString(BannerState.z1));
        }

        if (a.hasValue(BannerState.u1)) {
            validationType = a.getString(BannerState.u1);
        }

        if (a.hasValue(BannerState.v1)) {
            editText.setHint(a.getString(BannerState.v1));
        }

        // A length from the attributes replaces every existing input filter with a single
        // LengthFilter, so at most that many characters are kept.
        if (a.hasValue(BannerState.y1)) {
            int length = a.getInteger(BannerState.y1, 10);
            editText.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(length)
            });
        }

        if (a.hasValue(BannerState.A1)) {
            editText.setTextColor(a.getInteger(BannerState.A1, 0));
        }

        if (a.hasValue(BannerState.w1)) {
            // The empty icon is shown at once; if an icon attribute is absent, its resource field
            // stays 0.
            emptyIconRes = a.getResourceId(BannerState.w1, 0);
            iconView.setImageResource(emptyIconRes);
        }

        if (a.hasValue(BannerState.x1)) {
            filledIconRes = a.getResourceId(BannerState.x1, 0);
        }

        if (a.hasValue(BannerState.t1)) {
            // This background lasts only until the first focus change, when focusListener puts one
            // of its two fixed drawables in its place.
            container.setBackgroundResource(a.getResourceId(BannerState.t1, 0));
        }

        // recycle hands the TypedArray back to the system, so it must not be read after this line.
        a.recycle();
        // With TYPE_NULL as the raw input type, the field does not ask the input method for a text
        // keyboard.
        editText.setRawInputType(InputType.TYPE_NULL);

        // Both views share focusListener, which tells them apart by comparing the event's view
        // with editText.
        container.setOnFocusChangeListener(focusListener);
        editText.setOnFocusChangeListener(focusListener);
        // This watcher is registered once and never replaced; it forwards to the textWatcher
        // field, so setTextWatcher takes effect without registering again.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textWatcher.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textWatcher.onTextChanged(s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                textWatcher.afterTextChanged(s);
                CharSequence value = editText.getText();
                // Setting the upper-case text runs afterTextChanged again; on that second pass the
                // text is already upper case, so it is not set a third time. Example: typing a
                // into AB gives ABA and puts the cursor at 3.
                if (upperCase &&
                        !value.toString().toUpperCase().equals(value.toString())) {
                    editText.setText(value.toString().toUpperCase());
                    editText.setSelection(editText.getText().length());
                }
                // The icon reflects only whether the field is empty: any text at all shows the
                // filled icon.
                if (value.length() != 0) {
                    iconView.setImageResource(filledIconRes);
                } else {
                    iconView.setImageResource(emptyIconRes);
                }
                if ((validationType.equals("isMobileNumber") && InputValidator.isMobileNumber(value.toString())) ||
                        (validationType.equals("isSmsVerifyCode") && InputValidator.isSmsVerifyCode(value.toString())) ||
                        (validationType.equals("isPasswd") && InputValidator.isPasswd(value.toString())) ||
                        (validationType.equals("isPaymentCode") && InputValidator.isPaymentCode(value.toString())) ||
                        (validationType.equals("isPaymentCodeFormat") && InputValidator.isPaymentCodeFormat(value.toString())) ||
                        (validationType.equals("isLibraryPasswdFormat") && value.length() > 0)
                ) {
                } else {
                }
            }
        });
    }

    public void setPasswordMode() {
        // OR-ing keeps the existing input type bits and adds the no-suggestions flag; the
        // transformation method then masks the characters on screen.
        editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    public void setTextWatcher(TextWatcher watcher) {
        textWatcher = watcher;
    }

    public EditText getEditText() {
        return editText;
    }

    public Editable getText() {
        return editText.getText();
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    public void setHintTextColor(int color) {
        editText.setHintTextColor(color);
    }

    public void setImage(int res) {
        iconView.setImageResource(res);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    /**
     * Replaces all existing filters, not just an earlier length cap.
     */
    public void setLength(int length) {
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(length)
        });
    }

    /**
     * Points the keyboard at this field right away; focusListener points it here again on each
     * focus gain, so one keyboard can serve several InputViews. A null keyboard throws here.
     */
    public void setNumberKeyboard(NumberKeyboardView keyboard) {
        numberKeyboard = keyboard;
        numberKeyboard.setTarget(editText);
    }

    /**
     * Stores the listener instead of registering it with the View, so it is only called from
     * focusListener, and only for the inner field.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        focusChangeListener = listener;
    }

    public void setPostfixText(String value) {
        // Empty text hides the label with GONE, so it takes no space; null throws on length().
        if (value.length() > 0) {
            postfixView.setVisibility(VISIBLE);
        } else {
            postfixView.setVisibility(GONE);
        }
        postfixView.setText(value);
    }

    public void setText(String value) {
        editText.setText(value);
    }

    public void setUpperCase(boolean value) {
        upperCase = value;
    }

    public void setValidation(Validator validator) {

    }

    /**
     * As a field initializer, this runs before the constructor body, so the listener already
     * exists when the constructor registers it.
     */
    View.OnFocusChangeListener focusListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (ignoreFocus) {
                return;
            }

            // The keyboard call runs 100 ms after this focus change is handled. It uses the input
            // manager from LorsaTraSdk.getContext() rather than from this view's context.
            editText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imr =
                            (InputMethodManager) LorsaTraSdk.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (!showKeyboard) {
                        imr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    } else {
                        imr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }, 100);

            // Any focus event from the container, gained or lost, sends focus into the field and
            // puts the cursor at the end; the field's own focus event then does the rest, so
            // container events never reach focusChangeListener.
            if (v != editText) {
                editText.requestFocus();
                editText.setSelection(editText.getText().length());
            } else {
                if (hasFocus) {
                    // Pointing the shared keyboard at this field on each focus gain makes its keys
                    // type into whichever InputView last gained focus.
                    if (numberKeyboard != null) {
                        numberKeyboard.setTarget(editText);
                    }
                    container.setBackgroundResource(DrawableResIds.d);
                } else {
                    container.setBackgroundResource(DrawableResIds.c);
                }
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
            }
        }
    };
    /**
     * Icon resources chosen by afterTextChanged; each is 0 if its attribute was not given.
     */
    private int emptyIconRes;
    private int filledIconRes;

}
