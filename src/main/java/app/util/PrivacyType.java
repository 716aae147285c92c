/*
 * Enum of five privacy categories with a cached entries list built from values().
 */
package app.util;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum PrivacyType {

    PHONE(),
    EMAIL(),
    CHINESE_NAME(),
    ID,
    CHECK_CODE(),;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

}
