/*
 * Static helpers that each hand one value to one HiltApplication setter. The helper names do not
 * follow the setters, so match each helper to its setter by parameter type.
 */
package di;

import app.brimefen.ForceAgreementManager;
import app.invoice.repository.InvoiceRepository;
import app.invoice.repository.InvoiceRepository3;
import app.invoice3.InvoiceSyncManager;
import deeplink.DeepLinkDispatcher;
import pi.connect.PiRepository;
import tw.com.weltedor.invoice.ui.base.HiltApplication;

/** Fills HiltApplication's injected fields, under the names ApplicationComponents gives them. */
final class HiltApplicationInjector {
    /**
     * Private, so the class is never instantiated and is used only through its static methods.
     */
    private HiltApplicationInjector() {
    }

    static void injectInvoiceRepository(HiltApplication instance, InvoiceRepository value) {
        instance.setInvoiceRepo(value);
    }

    static void injectPlaceRepository(HiltApplication instance, InvoiceRepository3 value) {
        instance.setVipCardRepo(value);
    }

    static void injectPiWalletManager(HiltApplication instance, PiRepository value) {
        instance.setPiManager(value);
    }

    /**
     * The InvoiceSyncManager goes to setSessionManager, not to a setter named after sync.
     */
    static void injectSyncManager(HiltApplication instance, InvoiceSyncManager value) {
        instance.setSessionManager(value);
    }

    static void injectMemberStatusManager(HiltApplication instance, ForceAgreementManager value) {
        instance.setForceAgreementManager(value);
    }

    /**
     * Each helper passes on whatever value it receives, null included; none of them check it.
     */
    static void injectAnalyticsInitializer(HiltApplication instance, DeepLinkDispatcher value) {
        instance.setDeepLinkRepository(value);
    }
}
