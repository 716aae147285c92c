package di;

import pi.connect.PiRepository;
import tw.com.weltedor.invoice.ui.pi.PiFragment;

/** Fills the Pi wallet page's injected field, under the name ApplicationComponents gives it. */
final class PiWalletFragmentInjector {
    private PiWalletFragmentInjector() {
    }

    static void injectPiWalletManager(PiFragment instance, PiRepository value) {
        instance.setPiManager(value);
    }
}
