package app.invoice;

/**
 * Declaration order fixes ordinal() and values(); reordering the constants changes both.
 */
public enum ScanMode {
    COUNTDOWN,
    CHECK,
    CHECK_ALL,
    NONE;

    private static final s7.a_2 entries = s7.b_2.a(values());
}
