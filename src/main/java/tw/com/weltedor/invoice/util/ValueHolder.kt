/*
 * Sealed base type holding one integer value for its subclasses.
 */
package tw.com.weltedor.invoice.util

sealed class ValueHolder(val value: Int)
