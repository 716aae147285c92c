package app.invoice;

/**
 * Each constant carries a fixed label string, set once in the constructor.
 */
public enum PrizeType {
    PRIZE("normal"),
    E_PRIZE("eprize"),
    ALL_PRIZE("both"),
    NONE("none");

    private final String label;

    private static final s7.a_2 entries = s7.b_2.a(values());

    PrizeType(String label) {
        this.label = label;
    }
}
