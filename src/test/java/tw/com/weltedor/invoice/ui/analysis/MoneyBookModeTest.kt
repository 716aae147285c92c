/*
 * Checks that BudgetUiState.modeOf maps server statuses to money-book modes: 200 to 0, 201 to 1,
 * 205 to 2, and both 305 and 500 to 3.
 */
package tw.com.weltedor.invoice.ui.analysis

import org.junit.Assert.assertEquals
import org.junit.Test

/** The analysis home's money-book block follows the server status. */
class MoneyBookModeTest {
    @Test
    fun statusPicksTheMode() {
        assertEquals(0, BudgetUiState.modeOf(200))
        assertEquals(1, BudgetUiState.modeOf(201))
        assertEquals(2, BudgetUiState.modeOf(205))
        assertEquals(3, BudgetUiState.modeOf(305))
        assertEquals(3, BudgetUiState.modeOf(500))
    }
}
