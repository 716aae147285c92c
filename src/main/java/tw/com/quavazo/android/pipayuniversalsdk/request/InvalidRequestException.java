/*
 * Checked subtype of the base exception with code and detail, so callers can catch this case on
 * its own.
 */
package tw.com.quavazo.android.pipayuniversalsdk.request;

public class InvalidRequestException extends BaseException {
    public InvalidRequestException() {
    }

    public InvalidRequestException(String message, String code, String detail) {
        super(message,code,detail);
    }
}
