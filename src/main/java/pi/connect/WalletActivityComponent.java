/*
 * Injection entry point that supplies a PiWalletActivity's dependencies.
 */
package pi.connect;

import tw.com.weltedor.invoice.ui.pi.PiWalletActivity;

public interface WalletActivityComponent {
	
	public abstract void inject(PiWalletActivity activity);
}
