/*
 * Injection entry point that supplies a PrivacyPolicyFragment's dependencies.
 */
package pi.connect;

import tw.com.weltedor.invoice.ui.pi.PrivacyPolicyFragment;

public interface ActivityComponent {
	
	public abstract void inject(PrivacyPolicyFragment fragment);
}
