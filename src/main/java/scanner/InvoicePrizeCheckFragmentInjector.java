package scanner;

import tw.com.weltedor.invoice.ui.scanner.InvoicePrizeCheckFragment;

/**
 * Injects the prize-check tab's fields; the app's DI component implements it (cast in the fragment).
 */
public interface InvoicePrizeCheckFragmentInjector {
    void inject(InvoicePrizeCheckFragment fragment);
}
