package incoin;

import tw.com.weltedor.invoice.ui.coinrecord.incoin.INCoinRecordActivity;

/**
 * Members-injection entry point that lets the app's component fill a INCoinRecordActivity.
 */
public interface INCoinRecordInjector {
    void inject(INCoinRecordActivity activity);
}
