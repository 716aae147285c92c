/*
 * Immutable state for the top bar: notice visibility and type, term title, and whether the next
 * and previous arrows are enabled.
 */
package app.invoice

import app.ui.policy.Alert

data class FixedTopUiState(
  val showNotice: Boolean = false,
  val noticeType: Alert? = null,
  val termTitle: String = "",
  val nextIconEnable: Boolean = false,
  val previousIconEnable: Boolean = true
)
