/*
 * Number pad made of ten digit keys, a delete key and one more key, each a NumberKeyView found in
 * the inflated layout. setTarget gives one field to the digit keys and the delete key, and they
 * then edit it themselves; extraKey gets no target. Giving keys a click listener through
 * setOnClickListener, setOnBackSpaceClickListener or setCustomerKeyInputHandle makes those keys
 * call it instead of editing the field. initView runs in the constructor, so the keys are looked
 * up before any public method uses them.
 */
package tw.com.quavazo.android.pipayuniversalsdk.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import lorsatra.LayoutIds;
import lorsatra.ViewIds;

import keyinput.MissionCardUi;

public class NumberKeyboardView extends LinearLayout {
    private final Context context;
    private NumberKeyView key1;
    private NumberKeyView key2;
    private NumberKeyView key3;
    private NumberKeyView key4;
    private NumberKeyView key5;
    private NumberKeyView key6;
    private NumberKeyView key7;
    private NumberKeyView key8;
    private NumberKeyView key9;
    private NumberKeyView key0;
    private NumberKeyView backspaceKey;
    private NumberKeyView extraKey;
    /**
     * The last field passed to setTarget; each key also holds its own reference to it.
     */
    private EditText target;

    public NumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(attrs);
    }

    private void onBackspace() {

    }

    private void initView(AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root returns this view, so the cast holds and the
        // orientation set here stacks the keyboard's children vertically.
        LinearLayout layout = (LinearLayout) inflater.inflate(LayoutIds.F, this);
        layout.setOrientation(LinearLayout.VERTICAL);

        key1 = findViewById(ViewIds.Q0);
        key2 = findViewById(ViewIds.R0);
        key3 = findViewById(ViewIds.S0);
        key4 = findViewById(ViewIds.T0);
        key5 = findViewById(ViewIds.U0);
        key6 = findViewById(ViewIds.V0);
        key7 = findViewById(ViewIds.W0);
        key8 = findViewById(ViewIds.X0);
        key9 = findViewById(ViewIds.Y0);
        key0 = findViewById(ViewIds.P0);
        backspaceKey = findViewById(ViewIds.a);
        extraKey = findViewById(ViewIds.B);
    }

    private void appendDigit(String digit) {

    }

    /**
     * Gives each digit key a listener that passes its digit to appendDigit, and gives the delete
     * key one that calls onBackspace. From then on those keys no longer edit their target on a
     * tap; extraKey is left as it is.
     */
    public void setCustomerKeyInputHandle (MissionCardUi listener) {
        key1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("1");
            }
        });
        key2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("2");
            }
        });
        key3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("3");
            }
        });
        key4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("4");
            }
        });
        key5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("5");
            }
        });
        key6.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("6");
            }
        });
        key7.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("7");
            }
        });
        key8.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("8");
            }
        });
        key9.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("9");
            }
        });
        key0.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                appendDigit("0");
            }
        });
        backspaceKey.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackspace();
            }
        });
    }

    public void setOnBackClickListener(NumberKeyView.BackClickListener listener) {
        // The listener is passed on only when the delete key view was found in the layout.
        if (null != backspaceKey) {
            backspaceKey.setBackClickListener(listener);
        }
    }

    /**
     * The delete key calls this listener on release in place of its own one-character deletion,
     * passing its image button; sliding and the long-press clear still edit the target.
     */
    public void setOnBackSpaceClickListener(OnClickListener listener) {
        backspaceKey.setOnClickListener(listener);
    }

    /**
     * Covers only the ten digit keys, which call the listener on touch-down with their inner
     * button. The delete key and extra key keep their behaviour, and since super is not called the
     * keyboard view itself gets no listener.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        key1.setOnClickListener(listener);
        key2.setOnClickListener(listener);
        key3.setOnClickListener(listener);
        key4.setOnClickListener(listener);
        key5.setOnClickListener(listener);
        key6.setOnClickListener(listener);
        key7.setOnClickListener(listener);
        key8.setOnClickListener(listener);
        key9.setOnClickListener(listener);
        key0.setOnClickListener(listener);

    }

    /**
     * Binds every key except extraKey; InputView calls this again each time one of its fields
     * gains focus, so the keys follow the focused field.
     */
    public void setTarget(EditText edt) {
        target = edt;
        key1.setTarget(edt);
        key2.setTarget(edt);
        key3.setTarget(edt);
        key4.setTarget(edt);
        key5.setTarget(edt);
        key6.setTarget(edt);
        key7.setTarget(edt);
        key8.setTarget(edt);
        key9.setTarget(edt);
        key0.setTarget(edt);
        backspaceKey.setTarget(edt);
    }
}
