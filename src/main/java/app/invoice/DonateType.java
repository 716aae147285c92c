/*
 * Declares DONATE, PRIZE and NONE, with an entries list built from values().
 */
package app.invoice;

public enum DonateType {
    DONATE,
    PRIZE,
    NONE;

    private static final app.enums.EnumEntries entries = app.enums.EnumEntriesKt.enumEntries(values());
}
