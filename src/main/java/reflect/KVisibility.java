/*
 * Enumerates four visibility levels; entries holds the constants from values() in declaration
 * order.
 */
package reflect;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Represents visibility modifiers.
 */
public enum KVisibility {

    PUBLIC,

    PROTECTED,

    INTERNAL,

    PRIVATE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
