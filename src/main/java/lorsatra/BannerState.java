package lorsatra;

import tw.com.weltedor.invoice.R;

/**
 * Attributes of the Pi SDK's custom views (InputView, NumberKeyView), and the step the
 * phone-linking flow is at.
 */
public abstract class BannerState {
    /** InputView: text, validation type, hint, length cap, text colour, icons and background. */
    public static final int[] s1 = R.styleable.PiInputView;
    public static final int z1 = R.styleable.PiInputView_piText;
    public static final int u1 = R.styleable.PiInputView_piValidation;
    public static final int v1 = R.styleable.PiInputView_piHint;
    public static final int y1 = R.styleable.PiInputView_piMaxLength;
    public static final int A1 = R.styleable.PiInputView_piTextColor;
    public static final int w1 = R.styleable.PiInputView_piEmptyIcon;
    public static final int x1 = R.styleable.PiInputView_piFilledIcon;
    public static final int t1 = R.styleable.PiInputView_piBackground;
    /** NumberKeyView: the key's digit, or the delete key. */
    public static final int[] f1 = R.styleable.PiNumberKeyView;
    public static final int h1 = R.styleable.PiNumberKeyView_piKeyValue;
    public static final int g1 = R.styleable.PiNumberKeyView_piDeleteKey;

    private static int state;

    public static void setState(int step) {
        state = step;
    }
}
