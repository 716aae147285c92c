package budget.ui

import androidx.lifecycle.ViewModelProvider
import app.preferences.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest

/** J17: a member sets a monthly budget in the budget sheet; the backend and the app keep it. */
@RunWith(RobolectricTestRunner::class)
class BudgetSettingTest : AppJobTest() {

    @Test
    fun confirmSavesTheBudget() {
        signInMember()

        val viewModel = ViewModelProvider(launchMain())[BudgetViewModel::class.java]
        viewModel.onAction(BudgetAction.Open)
        settle()
        viewModel.onAction(BudgetAction.InputChanged("12000"))
        viewModel.onAction(BudgetAction.Confirm)
        settle()

        assertEquals(12000, backend.members.getValue("1001").budget!!.get("threshold").asInt)
        assertEquals(12000, AppPreferences.budgetInfo!!.budgetAmount)
    }
}
