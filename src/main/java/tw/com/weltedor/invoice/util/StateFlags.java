/*
 * Lets an implementer report whether it succeeded or is still pending.
 */
package tw.com.weltedor.invoice.util;

public interface StateFlags {
    boolean isSuccessful();
    
    boolean isPending();
}
