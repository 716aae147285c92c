/*
 * Holds one category's id, its resource ids for name, icon and colour, and an event string.
 */
package app.category

data class InvoiceCategoryResource(
  val id: Int,
  val nameRes: Int,
  val iconRes: Int,
  val colorRes: Int,
  val event: String,
)
