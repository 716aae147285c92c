/*
 * Models the pages of the finance section: an analysis page holding state values and a list, or a
 * budget page holding one state.
 */
package app.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

sealed interface HomePage {
  data class AnalysisPage(
    val analysisDescription: State<*>,
    val totalPriceDiff: MutableState<*>,
    val count: MutableState<*>,
    val invoiceAnalysisList: List<*>,
  ) : HomePage
  
  data class BudgetPage(
    val budgetInfo: MutableState<*>,
  ) : HomePage
}
