/*
 * Sealed root type, so QA tag subtypes must be in this package and module.
 */
package invoice.ui

sealed class QATagBase {

}
