package pi.connect;

import app.enums.a_2;
import app.enums.b_2;

/**
 * Two-state outcome. entries is built once from values() when the class loads.
 */
public enum ResultStatus {
	SUCCESS,
	ERROR;
	
	private static final a_2 entries = b_2.a(values());
}
