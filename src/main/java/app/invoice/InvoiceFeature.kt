/*
 * An invoice list row built from a scan mode, two display values, a term, a hint id, an optional
 * audience filter and an optional callback.
 */
package app.invoice

import app.model2.AudienceFilter

data class InvoiceFeature(
  val type: ScanMode,
  val firstValue: String,
  val secondValue: String,
  val term: Int,
  val displayHint: Int,
  val log: AudienceFilter?,
  val checkAction: (() -> Unit)?
) : InvoiceListItem()
