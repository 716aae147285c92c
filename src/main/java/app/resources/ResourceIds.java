/*
 * Holds Android resource ids as public static ints for callers to read. Two are literal numbers
 * and the rest are copied from R.string or R.drawable when the class initializes. None of the
 * fields is final, so any code can reassign them, and later reads see the new value.
 */
package app.resources;

import tw.com.weltedor.invoice.R;

public abstract class ResourceIds {
    /**
     * A literal id, not taken from R, unlike the named fields below.
     */
    public static int primaryResId = 2131362662;

    /**
     * Also a literal id, so it does not follow any change to the R values.
     */
    public static int secondaryResId = 2131363108;

    // Named ids the callers read, set from R.
    public static int settings_forever = R.string.settings_forever;
    public static int shared_button_alreadyCleared = R.string.shared_button_alreadyCleared;
    public static int shared_button_cancel = R.string.shared_button_cancel;
    public static int shared_button_confirm = R.string.shared_button_confirm;
    public static int shared_button_unavailable = R.string.shared_button_unavailable;
    public static int shop_Detail_Clear = R.string.shop_Detail_Clear;
    public static int shop_Detail_CoinExchange = R.string.shop_Detail_CoinExchange;
    public static int shop_Detail_CoinExchangeMessage = R.string.shop_Detail_CoinExchangeMessage;
    public static int shop_Detail_Collect = R.string.shop_Detail_Collect;
    public static int shop_Detail_ComingSoon = R.string.shop_Detail_ComingSoon;
    public static int shop_Detail_ExchangeTitle = R.string.shop_Detail_ExchangeTitle;
    public static int shop_Detail_GoExchange = R.string.shop_Detail_GoExchange;
    /**
     * These five fields hold R.drawable ids; every other R-based field holds an R.string id.
     */
    public static int CARRIER_ICON = R.drawable.carrier_icon;
    public static int HOME_ICON = R.drawable.home_icon;
    public static int MY_INVOICE_ICON = R.drawable.my_invoice_icon;
    public static int REWARD_ICON = R.drawable.reward_icon;
    public static int SCANNER_ICON = R.drawable.scanner_icon;
    /**
     * The four DARK_MODE fields and START_PAGE_TITLE are string ids despite their constant-style
     * names.
     */
    public static int DARK_MODE_DISABLED = R.string.DARK_MODE_DISABLED;
    public static int DARK_MODE_ENABLED = R.string.DARK_MODE_ENABLED;
    public static int DARK_MODE_SYSTEM_DEFAULT = R.string.DARK_MODE_SYSTEM_DEFAULT;
    public static int DARK_MODE_TITLE = R.string.DARK_MODE_TITLE;
    public static int START_PAGE_TITLE = R.string.START_PAGE_TITLE;
    public static int cancel = R.string.cancel;
    public static int confirmLabel = R.string.confirmLabel;
    public static int gotIt = R.string.gotIt;
    public static int manualCheckTab = R.string.manualCheckTab;
    public static int pendingNotice = R.string.pendingNotice;
    public static int policyAlertText = R.string.policyAlertText;
    public static int prizeTermMessage = R.string.prizeTermMessage;
    public static int scanTab = R.string.scanTab;
    public static int syncCompleted = R.string.syncCompleted;
    public static int syncDialogConfirm = R.string.syncDialogConfirm;
    public static int syncDialogMessage = R.string.syncDialogMessage;
    public static int syncDialogTitle = R.string.syncDialogTitle;
    public static int updateAppAlertText = R.string.updateAppAlertText;
    public static int updatePasswordAlertText = R.string.updatePasswordAlertText;
    public static int winningNumberTab = R.string.winningNumberTab;
    public static int carrierInvalidHint = R.string.carrierInvalidHint;
    public static int enableCameraButton = R.string.enableCameraButton;
    public static int scanNoResult = R.string.scanNoResult;
}
