/*
 * Declares four scan modes, with a private entries list taken from values().
 */
package app.invoice;

public enum ScanMode {
    COUNTDOWN,
    CHECK,
    CHECK_ALL,
    NONE;

    private static final app.enums.EnumEntries entries = app.enums.EnumEntriesKt.enumEntries(values());
}
