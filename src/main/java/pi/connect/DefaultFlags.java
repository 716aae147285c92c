/*
 * Flag holder whose isEnabled method unconditionally reports true.
 */
package pi.connect;

public abstract class DefaultFlags {

	public static boolean isEnabled() {
		return true;
	}
}
