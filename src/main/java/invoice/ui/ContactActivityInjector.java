package invoice.ui;

import app.remoteconfig.InvoiceRemoteConfig;
import tw.com.weltedor.invoice.ui.home.setting.ContactActivity;

/** Fills ContactActivity's injected field, under the name ApplicationComponents gives it. */
public final class ContactActivityInjector {
    private ContactActivityInjector() {
    }

    public static void injectSessionManager(ContactActivity instance, InvoiceRemoteConfig value) {
        instance.setRemoteConfigManager(value);
    }
}
