/*
 * Unit tests of HomeViewModel.budgetSummary: a zero budget gives Empty, and any other budget gives
 * an Active summary whose status follows spending.
 */
package app.home

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The home budget card's status: no budget, nothing spent, under 80 %, near the limit, over it. */
class BudgetSummaryRuleTest {

    /**
     * Casts to Active, so a case that yields Empty fails here.
     */
    private fun status(budget: Int, spent: Int) =
        (HomeViewModel.budgetSummary(budget, spent) as BudgetSummary.Active).budgetStatus

    @Test
    fun noBudgetIsEmpty() {
        assertTrue(HomeViewModel.budgetSummary(0, 500) is BudgetSummary.Empty)
    }

    @Test
    fun thresholds() {
        assertEquals(BudgetSummary.BudgetStatus.INIT, status(1000, 0))
        assertEquals(BudgetSummary.BudgetStatus.NORMAL, status(1000, 799))
        // 800 of 1000 is 80 %, the first NEAR_LIMIT value; spending exactly the budget stays
        // NEAR_LIMIT, and one more is OVERSPENT.
        assertEquals(BudgetSummary.BudgetStatus.NEAR_LIMIT, status(1000, 800))
        assertEquals(BudgetSummary.BudgetStatus.NEAR_LIMIT, status(1000, 1000))
        assertEquals(BudgetSummary.BudgetStatus.OVERSPENT, status(1000, 1001))
    }

    @Test
    fun overspendingKeepsTheBarFullAndShowsTheNegativeRest() {
        // 1500 of 1000 caps progress at 1 and leaves 1000 − 1500 = −500.
        val summary = HomeViewModel.budgetSummary(1000, 1500) as BudgetSummary.Active
        assertEquals(1f, summary.progressPercentage)
        assertEquals("$-500", summary.remainingText)
        assertEquals("$1,500", summary.spendingText)
    }
}
