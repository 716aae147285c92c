/*
 * Unchecked exception with an optional message, so callers need not declare or catch it.
 */
package tw.com.quavazo.android.pipayuniversalsdk.permission;

public class PermissionProcessException extends RuntimeException {

    public PermissionProcessException() {
        super();
    }

    public PermissionProcessException(String errorMessage) {
        super(errorMessage);
    }
}
