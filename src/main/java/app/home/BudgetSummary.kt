/*
 * Represents the budget display state as either Empty or Active. Active formats its three amounts
 * into dollar strings once, at construction, and also carries a progress value and a status.
 * BudgetStatus maps each status to a label, a color and a description resource id, and INIT shares
 * NORMAL's color and description.
 */
package app.home

import app.resources2.ColorRes
import app.resources2.ResourceIds2
import java.text.NumberFormat
import java.util.Locale

sealed class BudgetSummary {
  /**
   * Budget status enum for visual indicators
   */
  enum class BudgetStatus {
    INIT,
    NORMAL,
    NEAR_LIMIT,
    OVERSPENT;

    fun getLabelRes(): Int {
      return when (this) {
        INIT -> ResourceIds2.budget_status_init
        NORMAL -> ResourceIds2.budget_status_normal
        NEAR_LIMIT -> ResourceIds2.budget_status_near_limit
        OVERSPENT -> ResourceIds2.budget_status_overspent
      }
    }

    fun getColorRes(): Int {
      return when (this) {
        INIT -> ColorRes.budget_normal
        NORMAL -> ColorRes.budget_normal
        NEAR_LIMIT -> ColorRes.budget_near_limit
        OVERSPENT -> ColorRes.budget_overspent
      }
    }

    fun getDescriptionRes(): Int {
      return when (this) {
        INIT -> ColorRes.budget_normal_description
        NORMAL -> ColorRes.budget_normal_description
        NEAR_LIMIT -> ColorRes.budget_near_limit_description
        OVERSPENT -> ColorRes.budget_overspent_description
      }
    }
  }

  data class Active(
    private val totalBudget: Int,
    private val currentSpending: Int,
    private val remaining: Int,
    val progressPercentage: Float,
    val budgetStatus: BudgetStatus,
  ) : BudgetSummary() {
    /**
     * Built once from the private amount, so copies made with changed amounts get freshly
     * formatted text; for example, 1234567 becomes "$1,234,567" with US grouping.
     */
    val totalText: String = formatAmount(this.totalBudget)

    val spendingText: String = formatAmount(this.currentSpending)

    val remainingText: String = formatAmount(this.remaining)

    private fun formatAmount(amount: Int): String {
      val formatter = NumberFormat.getInstance(Locale.US)
      // The sign comes from the formatter after the prefix, so a negative amount such as -50
      // yields "$-50".
      return "$" + formatter.format(amount)
    }
  }

  data object Empty : BudgetSummary()
}
