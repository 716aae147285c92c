package budget.ui

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.preferences.AppPreferences
import backend.InvoiceBackend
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

/** J17: a member sets a monthly budget in the budget sheet; the backend and the app keep it. */
@RunWith(RobolectricTestRunner::class)
class BudgetSettingTest {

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
    fun confirmSavesTheBudget() {
        backend.registerCarrier("0912345678", "A1B2", "/AB12+CD")
        backend.members["1001"] = InvoiceBackend.Member("1001", "0912345678", "", "/AB12+CD")
        backend.tokens["token-1001"] = "1001"
        AppPreferences.updateMemberId("1001")
        AppPreferences.accessToken = "token-1001"

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle()
        val viewModel = ViewModelProvider(activity)[BudgetViewModel::class.java]
        viewModel.onAction(BudgetAction.Open)
        settle()
        viewModel.onAction(BudgetAction.InputChanged("12000"))
        viewModel.onAction(BudgetAction.Confirm)
        settle()

        assertEquals(12000, backend.members.getValue("1001").budget!!.get("threshold").asInt)
        assertEquals(12000, AppPreferences.budgetInfo!!.budgetAmount)
    }
}
