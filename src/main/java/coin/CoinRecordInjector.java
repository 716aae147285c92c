package coin;

import tw.com.weltedor.invoice.ui.coinrecord.coin.CoinRecordActivity;

/**
 * Members-injection entry point that lets the app's component fill a CoinRecordActivity.
 */
public interface CoinRecordInjector {
    void inject(CoinRecordActivity activity);
}
