/*
 * Declares an empty abstract class; it has no fields or methods.
 */
package tw.com.weltedor.invoice.ui.myitems;

public abstract class MyItemsPlaceholder {
}
