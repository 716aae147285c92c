/*
 * Injection entry point that supplies a PiFragment's dependencies through inject.
 */
package pi.connect;

import tw.com.weltedor.invoice.ui.pi.PiFragment;

public interface FragmentComponent {
	
	public abstract void inject(PiFragment fragment);
}
