package tw.com.weltedor.invoice.util;

import kotlin.ranges.IntRange;

/**
 * Utility object for HTTP status codes.
 */
public abstract class HttpStatusRanges {
    
    /**
     * Both ends are inclusive, so 199 is informational and 200 is success. The same range objects
     * are returned on every call.
     */
    private static final IntRange informationalRange = new IntRange(100, 199);
    private static final IntRange successRange = new IntRange(200, 299);
    private static final IntRange redirectRange = new IntRange(300, 399);
    
    /**
     * Get the informational status range.
     */
    public static final IntRange getInformationalRange() {
        return informationalRange;
    }
    
    /**
     * Get the success status range.
     */
    public static final IntRange getSuccessRange() {
        return successRange;
    }
    
    /**
     * Get the redirect status range.
     */
    public static final IntRange getRedirectRange() {
        return redirectRange;
    }
}
