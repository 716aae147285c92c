/*
 * Two-state result outcome, SUCCESS or ERROR, with cached entries.
 */
package pi.connect;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ResultStatus {
	SUCCESS,
	ERROR;
	
	private static final EnumEntries<ResultStatus> entries = EnumEntriesKt.enumEntries(values());
}
