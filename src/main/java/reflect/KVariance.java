package reflect;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Represents the variance of a type parameter.
 */
public enum KVariance {

    INVARIANT,

    IN,

    OUT;

    /**
     * Built once from values(), holding INVARIANT, IN and OUT in declaration order.
     */
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
