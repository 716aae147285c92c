/*
 * Assigns a PiRepository to a PiFragment's piManager field during member injection.
 */
package pi.connect;

import tw.com.weltedor.invoice.ui.pi.PiFragment;

public abstract class FieldInjector {

	public static void setDelegate(PiFragment fragment, PiRepository carrier) {
		fragment.piManager = carrier;
	}
}
