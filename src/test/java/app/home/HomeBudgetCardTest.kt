package app.home

import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest

/** J16: the main screen opens on the home tab, whose budget card shows the member's monthly budget from the backend. */
@RunWith(RobolectricTestRunner::class)
class HomeBudgetCardTest : AppJobTest() {

    @Test
    fun budgetCardShowsTheMembersBudget() {
        signInMember().budget = JsonObject().apply { addProperty("id", 7); addProperty("threshold", 12000) }

        val activity = launchMain()

        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single()
        val finance = home.viewModel.uiState.sectionUis.filterIsInstance<HomeSection.FinanceSection>().single()
        val budget = finance.pages.filterIsInstance<HomePage.BudgetPage>().single().budgetInfo.value as BudgetSummary.Active
        assertEquals("$12,000", budget.totalText)
        assertEquals(BudgetSummary.BudgetStatus.INIT, budget.budgetStatus)
    }
}
