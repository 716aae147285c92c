package app.resources;

import tw.com.weltedor.invoice.R;

/**
 * Strings read by name, set from R.
 */
public abstract class StringIds {
    public static int coinRewardFormat = R.string.coinRewardFormat;
    public static int dialogCancel = R.string.dialogCancel;
}
