package app.resources;

import tw.com.weltedor.invoice.R;

public abstract class ResourceIds {
    /**
     * These are public non-final statics, so any code can reassign them at runtime.
     */
    public static int primaryResId = 2131362662;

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
}
