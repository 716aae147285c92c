package app.home

import android.os.Looper
import app.preferences.AppPreferences
import backend.InvoiceBackend
import com.google.gson.JsonObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.ui.MainActivity

/** J16: the main screen opens on the home tab, whose budget card shows the member's monthly budget from the backend. */
@RunWith(RobolectricTestRunner::class)
class HomeBudgetCardTest {

    companion object {
        // The Application and its API clients start before @Before: the backend must be up first.
        private val backend = InvoiceBackend()

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend.start()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            backend.stop()
        }
    }

    @Before
    fun clearPreferences() {
        AppPreferences.clearPreferences()
        // The host binds Firebase Sessions' lifecycle service with a null binder; the NPE that gives on a
        // Firebase thread must not reach Crashlytics' handler, which ends the JVM.
        Thread.setDefaultUncaughtExceptionHandler(null)
    }

    private fun settle() = repeat(40) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    @Test
    fun budgetCardShowsTheMembersBudget() {
        backend.members["1001"] = InvoiceBackend.Member("1001", "0912345678", "", "/AB12+CD").apply {
            budget = JsonObject().apply { addProperty("id", 7); addProperty("threshold", 12000) }
        }
        backend.tokens["token-1001"] = "1001"
        AppPreferences.updateMemberId("1001")
        AppPreferences.accessToken = "token-1001"

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        controller.pause().resume()
        settle()

        val home = controller.get().supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single()
        val finance = home.viewModel.uiState.sectionUis.filterIsInstance<HomeSection.FinanceSection>().single()
        val budget = finance.pages.filterIsInstance<HomePage.BudgetPage>().single().budgetInfo.value as BudgetSummary.Active
        assertEquals("$12,000", budget.totalText)
        assertEquals(BudgetSummary.BudgetStatus.INIT, budget.budgetStatus)
    }
}
