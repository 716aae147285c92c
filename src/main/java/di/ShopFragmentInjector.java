package di;

import app.remoteconfig.InvoiceRemoteConfig;
import app.reward.home.RewardHomeFragment;

/** Fills the reward tab's injected field, under the name ApplicationComponents gives it. */
final class ShopFragmentInjector {
    private ShopFragmentInjector() {
    }

    static void injectSessionManager(RewardHomeFragment instance, InvoiceRemoteConfig value) {
        instance.setNavigator(value);
    }
}
