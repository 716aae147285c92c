package lorsatra;

import tw.com.weltedor.invoice.R;

/**
 * Themes of the Pi SDK screens (BaseActivity picks one from the partner setting).
 */
public abstract class StyleIds {
    public static final int customTheme = R.style.PiSdk_CustomTheme;
    public static final int montserratTheme = R.style.PiSdk_MontserratTheme;
}
