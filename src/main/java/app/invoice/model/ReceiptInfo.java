/*
 * Title and text pair that starts as two empty strings rather than nulls.
 */
package app.invoice.model;

import java.io.Serializable;

public class ReceiptInfo implements Serializable {
    /**
     * Package-private, so classes in the same package can assign it without the setter; setters
     * also accept null.
     */
    String title = "";
    String text = "";

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
