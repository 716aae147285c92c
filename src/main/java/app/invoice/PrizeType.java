/*
 * Declares four prize kinds, each storing a fixed lowercase label, such as "both" for ALL_PRIZE.
 */
package app.invoice;

public enum PrizeType {
    PRIZE("normal"),
    E_PRIZE("eprize"),
    ALL_PRIZE("both"),
    NONE("none");

    private final String label;

    private static final app.enums.EnumEntries entries = app.enums.EnumEntriesKt.enumEntries(values());

    PrizeType(String label) {
        this.label = label;
    }
}
