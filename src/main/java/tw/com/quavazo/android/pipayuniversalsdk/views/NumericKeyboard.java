/*
 * A digit keypad view that inflates its own layout and writes key presses into an InputConnection
 * supplied by the caller. Button clicks go to onClick. Digit keys are mapped through keyValues to
 * the text to commit. The delete key removes the selection or the character before the cursor, and
 * the hide key sets the view GONE until show() is called. setInputConnection must run before any
 * key takes effect. setLimitInput makes each digit depend on the value the field would hold after
 * it.
 */
package tw.com.quavazo.android.pipayuniversalsdk.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import lorsatra.DrawableResIds;
import lorsatra.LayoutIds;
import lorsatra.ViewIds;

public class NumericKeyboard extends LinearLayout implements View.OnClickListener {

    private Button key1, key2, key3, key4, key5, key6, key7, key8, key9, key0;
    private ImageButton deleteButton, hideButton;
    private boolean hideButtonEnabled = true;
    private BackClickListener backClickListener;
    InputConnection inputConnection;
    /**
     * Maps each digit button's view id to the one-character string it commits; onClick looks up
     * here any id other than the delete and hide keys.
     */
    SparseArray keyValues = new SparseArray<String>();
    private EditText target;
    private int inputValue = 0;
    /**
     * Inclusive upper bound for the value the field would hold; it has effect only once
     * setLimitInput has set limitEnabled.
     */
    private int limitValue = 1000;
    private boolean limitEnabled = false;

    public NumericKeyboard(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(LayoutIds.numericKeyboard, this, true);
        key1 = findViewById(ViewIds.key1);
        key2 = findViewById(ViewIds.key2);
        key3 = findViewById(ViewIds.key3);
        key4 = findViewById(ViewIds.key4);
        key5 = findViewById(ViewIds.key5);
        key6 = findViewById(ViewIds.key6);
        key7 = findViewById(ViewIds.key7);
        key8 = findViewById(ViewIds.key8);
        key9 = findViewById(ViewIds.key9);
        key0 = findViewById(ViewIds.key0);
        deleteButton = findViewById(ViewIds.deleteKey);
        hideButton = findViewById(ViewIds.hideKey);

        key1.setOnClickListener(this);
        key2.setOnClickListener(this);
        key3.setOnClickListener(this);
        key4.setOnClickListener(this);
        key5.setOnClickListener(this);
        key6.setOnClickListener(this);
        key7.setOnClickListener(this);
        key8.setOnClickListener(this);
        key9.setOnClickListener(this);
        key0.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        hideButton.setOnClickListener(this);

        keyValues.put(ViewIds.key1, "1");
        keyValues.put(ViewIds.key2, "2");
        keyValues.put(ViewIds.key3, "3");
        keyValues.put(ViewIds.key4, "4");
        keyValues.put(ViewIds.key5, "5");
        keyValues.put(ViewIds.key6, "6");
        keyValues.put(ViewIds.key7, "7");
        keyValues.put(ViewIds.key8, "8");
        keyValues.put(ViewIds.key9, "9");
        keyValues.put(ViewIds.key0, "0");
    }

    public void show() {
        // Only a GONE keyboard is made visible, which undoes the hide key; a view set INVISIBLE
        // elsewhere stays invisible.
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
    }

    public EditText getTarget() {
        return target;
    }

    @Override
    public void onClick(View v) {
        // Until setInputConnection supplies a connection, every key, including hide, is ignored.
        if (inputConnection == null) {
            return;
        }

        if (v.getId() == ViewIds.deleteKey) {
            CharSequence selectedText = inputConnection.getSelectedText(0);

            if (TextUtils.isEmpty(selectedText)) {

                // no selection, so delete previous character
                inputConnection.deleteSurroundingText(1, 0);
                // The listener is called after every delete without a selection, even when the
                // cursor is at the start and nothing was removed.
                if (backClickListener != null)
                    backClickListener.onBack();
            } else {
                // delete the selection
                inputConnection.commitText("", 1);
            }
        } else if (v.getId() == ViewIds.hideKey) {
            setVisibility(View.GONE);
        } else {
            String value = (String) keyValues.get(v.getId());
            if (limitEnabled) {
                // The limit check uses the field text with the new digit put in place of the
                // selection or at the cursor. With a limit of 1000, "99" plus 9 gives 999 and is
                // committed, while "100" plus 1 gives 1001 and is dropped.
                ExtractedText extracted = inputConnection.getExtractedText(new ExtractedTextRequest(), 0);
                CharSequence selectedText = extracted.text;

                // An empty field takes the digit with no limit check, since there is no text to
                // combine with it.
                if (TextUtils.isEmpty(selectedText)) {
                    inputConnection.commitText(value, 1);
                } else {
                    // Selection offsets are ordered and clamped to the text. For "123" with
                    // selection 1 to 2 and digit 5 the candidate is "153". With both offsets -1,
                    // start and end become 0 and the candidate is "5123".
                    int start = Math.max(0, Math.min(extracted.selectionStart, extracted.selectionEnd));
                    int end = Math.max(start, Math.min(selectedText.length(),
                            Math.max(extracted.selectionStart, extracted.selectionEnd)));
                    String result = selectedText.subSequence(0, start) + value
                            + selectedText.subSequence(end, selectedText.length());
                    // Integer.parseInt throws when the candidate exceeds the int range, for
                    // example ten nines, and the digit is then dropped without a commit.
                    try {
                        inputValue = Integer.parseInt(result);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    if (inputValue <= limitValue) {
                        inputConnection.commitText(value, 1);
                    }
                }

            } else {
                inputConnection.commitText(value, 1);
            }
        }
    }

    public void setBackClickListener(BackClickListener listener) {
        backClickListener = listener;
    }

    public void setHideBtnView(boolean hideButtonEnabled) {
        // Passing false swaps in the disabled icon and detaches the click listener; passing true
        // only records the flag and leaves the button as it is.
        this.hideButtonEnabled = hideButtonEnabled;
        if (!hideButtonEnabled) {
            hideButton.setImageResource(DrawableResIds.hideButtonDisabled);
            hideButton.setOnClickListener(null);
        }
    }

    /**
     * Set the InputConnection to use.
     *
     * @param inputConnection the InputConnection to use.
     */
    public void setInputConnection(InputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }

    /**
     * Limits the input: a digit is only committed while the resulting value
     * stays at or below the given limit.
     * @param limitKeyInputValue - the maximum value
     */
    public void setLimitInput(int limitKeyInputValue){
        // Once set, the limit stays on for this keyboard; later calls only change the bound.
        limitEnabled = true;
        limitValue = limitKeyInputValue;
    }

    public void setTarget(EditText editText) {
        target = editText;
    }

    /**
     * Notified after the delete key removed a character.
     */
    public interface BackClickListener {
        void onBack();
    }
}
