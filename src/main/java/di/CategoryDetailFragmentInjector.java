package di;

import app.carrier.invoice.CarrierFragment;
import app.remoteconfig.InvoiceRemoteConfig;

/** Fills the carrier tab's injected field, under the name ApplicationComponents gives it. */
final class CategoryDetailFragmentInjector {
    private CategoryDetailFragmentInjector() {
    }

    static void injectSessionManager(CarrierFragment instance, InvoiceRemoteConfig value) {
        instance.setThemeHelper(value);
    }
}
