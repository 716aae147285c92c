package tw.com.weltedor.invoice.util;

/**
 * Interface for formatting messages with arguments.
 */
public interface MessageFormatter {
    
    /**
     * Formats a message with the given resource ID and arguments.
     */
    String formatMessage(int resourceId, Object... args);
}
