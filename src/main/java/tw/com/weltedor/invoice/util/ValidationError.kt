package tw.com.weltedor.invoice.util

/**
 * A failed check of the manual invoice form (InvoiceNumberEmptyError, PriceIsZeroError ...):
 * [value] is the string resource of the message shown under the field; [label], when set, names
 * the field.
 */
abstract class ValidationError(value: Int, val label: String?) : ValueHolder(value)
