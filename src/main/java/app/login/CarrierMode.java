/*
 * Declares two carrier modes, CARRIER_LOGIN and CARRIER_SIGNUP, with an entries list from
 * values().
 */
package app.login;

import app.enums.EnumEntries;
import app.enums.EnumEntriesKt;

public enum CarrierMode {
    CARRIER_LOGIN,
    CARRIER_SIGNUP;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
