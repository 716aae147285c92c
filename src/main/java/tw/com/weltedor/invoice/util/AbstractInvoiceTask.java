/*
 * Empty abstract base type; it cannot be instantiated directly, only subclassed.
 */
package tw.com.weltedor.invoice.util;

public abstract class AbstractInvoiceTask {}
