/*
 * Static helpers that pass dependencies into MainActivity through its setters. Each call sets one
 * value and keeps no state, so the order of calls does not matter.
 */
package di;

import app.remoteconfig.InvoiceRemoteConfig;
import tw.com.weltedor.invoice.ui.MainActivity;
import tw.com.weltedor.invoice.util.MemberSyncHelper;

/** Fills MainActivity's injected fields, under the names ApplicationComponents gives them. */
final class MainActivityInjector {
    private MainActivityInjector() {
    }

    static void injectSessionManager(MainActivity instance, InvoiceRemoteConfig value) {
        instance.setRemoteConfigManager(value);
    }

    /**
     * The MemberSyncHelper goes in through setFcmTokenManager.
     */
    static void injectPushTokenHelper(MainActivity instance, MemberSyncHelper value) {
        instance.setFcmTokenManager(value);
    }
}
