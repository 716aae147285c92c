/*
 * An abstract holder for one public constant, $stable, and nothing else.
 */
package tw.com.weltedor.invoice.data.dto.message;

public abstract class MessageDtoStability {
    public static final int $stable = 0;
}
