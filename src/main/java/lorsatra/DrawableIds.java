package lorsatra;

import tw.com.weltedor.invoice.R;

/**
 * Drawables of the Pi SDK, by the names its screens use.
 */
public abstract class DrawableIds {
    public static final int accountLinkIcon = R.drawable.pi_account_link_icon;
    public static final int bank_007 = R.drawable.pi_bank_007;
    public static final int piPointIcon = R.drawable.pi_pi_point_icon;
}
