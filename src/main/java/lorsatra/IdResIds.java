/*
 * Holds one id resource value as a reassignable static int literal.
 */
package lorsatra;

public abstract class IdResIds {
    public static int id1 = 2131296257;
}
