package tw.com.weltedor.invoice.util;

/**
 * Interface for providing application version information.
 */
public interface VersionProvider {
    
    /**
     * Returns the current application version name.
     */
    String getVersionName();
}
