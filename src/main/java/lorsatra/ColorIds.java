package lorsatra;

import tw.com.weltedor.invoice.R;

/**
 * Colours of the Pi SDK, by the names its screens use.
 */
public abstract class ColorIds {
    public static final int accentColor = R.color.pi_accent;
    public static final int piPointColor = R.color.pi_point;
    public static final int toolbarDefault = R.color.pi_toolbar_default;
    public static final int toolbarWhite = R.color.pi_toolbar_white;
}
