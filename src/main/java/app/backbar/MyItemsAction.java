/*
 * Two item action sizes, Regular and Large, with cached entries.
 */
package app.backbar;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum MyItemsAction {
	Regular,
	Large;
	
	private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
