package tw.com.weltedor.invoice.ui.book.inputinvoice

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import androidx.lifecycle.ViewModelProvider
import app.invoice.api.ScannerLogRepository
import app.invoice2.InputInvoiceViewModel
import app.resources2.ResourceIds2
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.data.db.InvoiceDatabase
import tw.com.weltedor.invoice.ui.book.ComposeScreen
import tw.com.weltedor.invoice.ui.book.detail.InvoiceBookDetailActivity
import java.time.LocalDate
import java.time.ZoneOffset

/** J7: a member types an invoice by hand (the book's add button, then "manual"); the rules of its duplicate and term dialogs. */
@RunWith(RobolectricTestRunner::class)
class InputInvoiceTest : AppJobTest() {

    /** The backend lives for the class: each test starts with no stored invoices. */
    @Before
    fun forgetInvoices() = backend.invoices.clear()

    /** From the invoice tab: the add button, then the manual entry button, opens the form. */
    private fun openForm(): InputInvoiceComposeActivity {
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_invoice
        settle()
        tap(main.findViewById<android.view.View>(R.id.fab_screen_fab_primary)!!)
        settle() // the menu is laid out on the next frame, as a finger waits to see it
        tap(main.findViewById<android.view.View>(R.id.fab_screen_fab_secondary)!!)
        return next(main)
    }

    private val InputInvoiceComposeActivity.form get() = ViewModelProvider(this)[InputInvoiceViewModel::class.java]

    private fun InputInvoiceViewModel.type(date: String, number: String, price: String, randomCode: String = "") {
        onAction(InputInvoiceEvent.OnDatePick(LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()))
        onAction(InputInvoiceEvent.OnInvoicePrefixChanged(number.take(2)))
        onAction(InputInvoiceEvent.OnInvoiceSuffixChanged(number.drop(2)))
        onAction(InputInvoiceEvent.OnPriceChanged(price))
        onAction(InputInvoiceEvent.OnRandomCodeChanged(randomCode))
    }

    private fun storedLocally(number: String) = runBlocking {
        ScannerLogRepository(InvoiceDatabase.getInstance(androidx.test.core.app.ApplicationProvider.getApplicationContext())
            .getProductDataPlanDao()).isGetInvoA(number)
    }

    @Test
    fun memberTypesAnInvoiceAndItIsStored() {
        signInMember()
        val form = openForm()
        form.form.type("2026-11-03", "ab12345678", "150", "1234")
        form.form.onAction(InputInvoiceEvent.OnSaveButtonClick)
        settle()

        val stored = backend.invoices["1001"]!!.single()
        assertEquals(listOf("AB12345678", "11512", "150", "1234"), listOf(stored.number, stored.term, stored.price.toString(), stored.randomCode))
        assertEquals("2026-11-03", stored.datetime.take(10)) // the typed day, at any hour
        assertEquals(11512, storedLocally("AB12345678")!!.invoTerm)
        assertTrue(form.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
    }

    /** A number already in the book opens the duplicate dialog (its confirm shows that invoice); a date on the last day of an even month asks for the term. */
    @Test
    fun duplicateNumberAndLastDayOfEvenMonth() {
        signInMember()
        val form = openForm()
        form.form.type("2026-11-03", "AB12345678", "150")
        form.form.onAction(InputInvoiceEvent.OnSaveAndNextButtonClick)
        settle()
        assertEquals("", form.form.getFormState().invoiceSuffix.value)

        form.form.type("2026-11-04", "AB12345678", "90")
        form.form.onAction(InputInvoiceEvent.OnSaveButtonClick)
        settle()
        val dialog = form.form.dialogStateFlow.value
        assertEquals(listOf(true, ResourceIds2.duplicateInvoiceTitle), listOf(dialog.openDialog.value, dialog.titleRes))
        assertEquals(1, backend.invoices["1001"]!!.size)
        dialog.onConfirm()
        settle()
        assertEquals(InvoiceBookDetailActivity::class.java.name, shadowOf(form).nextStartedActivity.component!!.className)

        form.form.type("2026-10-31", "CD87654321", "60")
        form.form.onAction(InputInvoiceEvent.OnSaveButtonClick)
        settle()
        val termPicker = form.form.termPickerStateFlow.value
        assertTrue(termPicker.isOpen.value)
        assertEquals(1, backend.invoices["1001"]!!.size)
        termPicker.onCancel()
        settle()
        assertEquals("11512", backend.invoices["1001"]!!.single { it.number == "CD87654321" }.term)
    }

    /** An amount of more digits than an amount can hold is marked on its field and not saved. */
    @Test
    fun anAmountTooLargeIsMarkedOnItsField() {
        signInMember()
        val form = openForm()
        form.form.type("2026-11-03", "AB12345678", "3000000000")
        form.form.onAction(InputInvoiceEvent.OnSaveButtonClick)
        settle()

        assertEquals(form.getString(ResourceIds2.priceNotPositiveInteger), form.form.getFormState().priceError.value)
        assertTrue(backend.invoices["1001"].isNullOrEmpty())
        assertFalse(form.isFinishing)
    }

    /** Save-and-next on the last day of an even month: the picked term is saved, and the form stays, cleared for the next invoice. */
    @Test
    fun saveAndNextOnTheLastDayOfAnEvenMonthClearsTheForm() {
        signInMember()
        val form = openForm()
        form.form.type("2026-10-31", "CD87654321", "60")
        form.form.onAction(InputInvoiceEvent.OnSaveAndNextButtonClick)
        settle()
        form.form.termPickerStateFlow.value.onConfirm()
        settle()

        assertEquals("11510", backend.invoices["1001"]!!.single().term)
        assertFalse(form.isFinishing)
        assertEquals("", form.form.getFormState().invoiceSuffix.value)
        assertFalse(form.form.getFormState().isButtonEnabled.value)
    }

    /**
     * Editing a stored invoice with its number, date and term unchanged updates it in place (PUT) on the backend and in the book;
     * a manual invoice the platform doesn't have yet takes a new price, and a wrong one shows the form's message.
     */
    @Test
    fun editKeepsTheNumberAndUpdatesTheInvoice() {
        signInMember()
        val add = openForm()
        add.form.type("2026-11-03", "AB12345678", "150")
        add.form.onAction(InputInvoiceEvent.OnSaveButtonClick)
        settle()

        val edit = Robolectric.buildActivity(InputInvoiceComposeActivity::class.java,
            Intent(add, InputInvoiceComposeActivity::class.java)
                .putExtra("input_invoice_type", InputInvoiceType.Edit as Parcelable).putExtra("invoice_no", "AB12345678"),
        ).setup().get()
        settle()
        assertEquals("150", edit.form.getFormState().invoicePrice.value)
        ComposeScreen.type(edit.window.decorView, "invoice_amount", "0")
        edit.form.onAction(InputInvoiceEvent.OnSaveButtonClick)
        ComposeScreen.settle(edit, 10)
        assertTrue(edit.getString(ResourceIds2.priceIsZero) in ComposeScreen.texts(edit.window.decorView))
        ComposeScreen.type(edit.window.decorView, "invoice_amount", "180")
        edit.form.onAction(InputInvoiceEvent.OnMemoChanged("lunch"))
        edit.form.onAction(InputInvoiceEvent.OnSaveButtonClick)
        settle()

        assertEquals("lunch" to 180, backend.invoices["1001"]!!.single().run { memo to price })
        assertEquals("lunch", storedLocally("AB12345678")!!.memo)
        assertTrue(edit.isFinishing)
    }
}
