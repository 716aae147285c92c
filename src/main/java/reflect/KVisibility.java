package reflect;

/**
 * Represents visibility modifiers.
 */
public enum KVisibility {

    PUBLIC,

    PROTECTED,

    INTERNAL,

    PRIVATE;

    /**
     * Built once from values(), holding the four constants in declaration order.
     */
    private static final s7.a_2 entries = s7.b_2.a(values());
}
