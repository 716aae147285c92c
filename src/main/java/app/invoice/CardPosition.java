/*
 * Declares HEAD, MIDDLE and BOTTOM, with an entries list built from values().
 */
package app.invoice;

public enum CardPosition {
    HEAD,
    MIDDLE,
    BOTTOM;

    private static final app.enums.EnumEntries entries = app.enums.EnumEntriesKt.enumEntries(values());
}
