/*
 * Checked exception that carries public code and detail strings next to its message; the
 * no-argument constructor leaves all three null.
 */
package tw.com.quavazo.android.pipayuniversalsdk.request;

public class BaseException extends Exception {
    public String code;
    public String detail;

    public BaseException(String message, String code, String detail) {
        super(message);
        this.code = code;
        this.detail = detail;
    }

    public BaseException() {
    }
}
