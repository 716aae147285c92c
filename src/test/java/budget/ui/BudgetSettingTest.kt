package budget.ui

import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.invoice.api.ScannerLogRepository
import app.invoice.entity.Invoice
import app.preferences.AppPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.data.db.InvoiceDatabase
import tw.com.weltedor.invoice.ui.book.ComposeScreen
import tw.com.weltedor.invoice.util.DateUtils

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

    /** With invoices in this term and the last, the sheet offers a budget; applied, the field shows it and 儲存 keeps it. */
    @Test
    fun theAppliedSuggestionIsShownAndSaved() {
        signInMember()
        fun invoice(no: String, term: Int, price: Int) = Invoice(
            invoNo = no, syncStatus = 0, invoTerm = term, invoDate = 1151201, invoSellerName = no,
            winningAmount = 0, invoPrice = price.toLong(), invoQr = "", invoType = 0, cateId = 1,
        )
        val repository = ScannerLogRepository(InvoiceDatabase.getInstance(ApplicationProvider.getApplicationContext()).getProductDataPlanDao())
        runBlocking {
            repository.invoiceInfoAfterOCR(invoice("AA00000001", DateUtils.getRocYearMonthCode(0), 1500))
            repository.invoiceInfoAfterOCR(invoice("AA00000002", DateUtils.getRocYearMonthCode(1), 2500))
        }
        val main = launchMain()

        ComposeScreen.click(main.window.decorView, main.getString(R.string.home_budget_create))
        val apply = main.getString(R.string.budget_apply_suggestion)
        // the sheet offers the suggestion once it has read the two terms' invoices (on other threads)
        settleUntil { ComposeScreen.windows().any { apply in ComposeScreen.texts(it) } }
        val sheet = ComposeScreen.windows().last { apply in ComposeScreen.texts(it) }
        ComposeScreen.click(sheet, apply)
        settle()
        // 90% of a quarter of the two terms' 4,000
        assertEquals(listOf("900"), ComposeScreen.fields(sheet))

        ComposeScreen.click(sheet, main.getString(R.string.save))
        settle()
        assertEquals(900, backend.members.getValue("1001").budget!!.get("threshold").asInt)
    }
}
