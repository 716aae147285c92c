/*
 * Static helpers that pass each dependency into LaunchScreenActivity through one of its setters.
 * Each call sets one value and keeps nothing, so the calls can run in any order.
 */
package di;

import app.invoice3.InvoiceSyncManager;
import app.remoteconfig.InvoiceRemoteConfig;
import tw.com.weltedor.invoice.ui.launchscreen.LaunchScreenActivity;

/** Fills LaunchScreenActivity's injected fields, under the names ApplicationComponents gives them. */
final class LaunchScreenActivityInjector {
    /**
     * The constructor is private, so the class is used only through its static methods.
     */
    private LaunchScreenActivityInjector() {
    }

    static void injectSessionManager(LaunchScreenActivity instance, InvoiceRemoteConfig value) {
        instance.setRemoteConfigManager(value);
    }

    static void injectSyncManager(LaunchScreenActivity instance, InvoiceSyncManager value) {
        instance.setInvoiceSyncManager(value);
    }
}
