/*
 * Declares an abstract base type with no members of its own.
 */
package tw.com.weltedor.invoice.util;

public abstract class AbstractInvoiceEvent {}
