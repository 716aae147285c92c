package app.home

import T0.D1_2
import T0.p0_2

/**
 * FinanceSection keeps its pages as a list of these.
 */
sealed interface HomePage {
  data class AnalysisPage(
    val analysisDescription: p0_2<*>,
    val totalPriceDiff: D1_2<*>,
    val count: D1_2<*>,
    val invoiceAnalysisList: List<*>,
  ) : HomePage
  
  data class BudgetPage(
    val budgetInfo: D1_2<*>,
  ) : HomePage
}
