package app.backbar;

import app.enums.a_2;
import app.enums.b_2;

/**
 * Two action sizes. entries is built once from values() when the class loads.
 */
public enum MyItemsAction {
	Regular,
	Large;
	
	private static final a_2 entries = b_2.a(values());
}
