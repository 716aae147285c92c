package reflect;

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
    private static final s7.a_2 entries = s7.b_2.a(values());
}
