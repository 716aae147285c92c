package tw.com.weltedor.invoice.ui.book.detail

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import backend.InvoiceBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import invoice.detail.InvoiceBookDetailMoreSetting
import invoice.detail.InvoiceDetailPrizeVO
import app.invoice2.InputInvoiceViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.book.ComposeScreen
import tw.com.weltedor.invoice.ui.book.inputinvoice.InputInvoiceComposeActivity
import tw.com.weltedor.invoice.ui.donation.DonationAction
import tw.com.weltedor.invoice.ui.donation.DonationOrganizationsActivity
import tw.com.weltedor.invoice.ui.donation.DonationViewModel
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.ui.MainActivity

/**
 * J8: a tap on an invoice of the book opens its detail (the store in the header; rows: title, total, memo), and
 * the detail's donate entry donates it to a chosen organization (saved in the backend); its edit entry opens the
 * input screen with the invoice, its delete entry removes it from the book and the backend.
 */
@RunWith(RobolectricTestRunner::class)
class InvoiceDetailJobTest : AppJobTest() {

    @Test
    fun anInvoiceOfTheBookOpensItsDetail() {
        val member = signInMember()
        val term = DateUtils.getRocYearMonthCode(0)
        val (_, detail) = openDetailOfBookRow(member) { memo = "午餐" }
        assertEquals("測試商店", detail.requireViewById<TextView>(R.id.merchant_name).text.toString())
        assertEquals("2026-11-05", detail.requireViewById<TextView>(R.id.invoice_amount).text.toString()) // its day, at any hour
        // 購買品項 title, the total row, the memo row.
        val list = detail.requireViewById<RecyclerView>(R.id.bookmark_recycler_view)
        assertEquals(3, list.adapter?.itemCount)
        // the total row: 總金額 and its amount side by side
        val total = list.findViewHolderForAdapterPosition(1)!!.itemView
        val label = total.requireViewById<TextView>(R.id.three_text_first)
        val amount = total.requireViewById<TextView>(R.id.three_text_second)
        assertEquals(listOf("總金額", "TWD$120"), listOf(label.text.toString(), amount.text.toString()))
        assertTrue(amount.left >= label.right && amount.top < label.bottom)

        // More -> 捐贈: the donation page opens for this invoice; choosing an organization and confirming donates it.
        backend.donationOrganizations += "25885" to "伊甸基金會"
        val page = detail.supportFragmentManager.fragments.filterIsInstance<InvoiceBookDetailFragment>().single()
        page.bookViewModel.onMoreSettingClick(InvoiceBookDetailMoreSetting.DonateInvoice)
        settle()
        val donation = next<DonationOrganizationsActivity>(detail)
        ViewModelProvider(donation)[DonationViewModel::class.java]
            .handleAction(DonationAction.ConfirmDonateInvoice("AB12345678", "$term", "25885", "伊甸基金會"))
        settle()
        assertTrue(backend.invoices[member.barcode]!!.single().donated)
        assertTrue(donation.isFinishing)
    }

    @Test
    fun theDetailEditsAndDeletesTheInvoice() {
        val member = signInMember()
        val (main, detail) = openDetailOfBookRow(member)
        val page = detail.supportFragmentManager.fragments.filterIsInstance<InvoiceBookDetailFragment>().single()

        // More -> 編輯發票: the input screen opens with this invoice.
        page.bookViewModel.onMoreSettingClick(InvoiceBookDetailMoreSetting.EditInvoice)
        settle()
        val form = ViewModelProvider(next<InputInvoiceComposeActivity>(detail))[InputInvoiceViewModel::class.java].getFormState()
        assertEquals(listOf("AB", "12345678", "120"), listOf(form.invoicePrefix.value, form.invoiceSuffix.value, form.invoicePrice.value))

        // More -> 刪除發票 asks first; its confirm deletes the invoice and closes the detail.
        page.bookViewModel.onMoreSettingClick(InvoiceBookDetailMoreSetting.DeleteInvoice)
        settle()
        assertTrue(page.bookViewModel.uiState.value.openDeleteInvoiceDialog.value)
        page.bookViewModel.deleteInvoice()
        settle()
        assertTrue(backend.invoices[member.barcode].isNullOrEmpty())
        assertTrue(detail.isFinishing)
        assertFalse("測試商店" in ComposeScreen.texts(main.window.decorView))
    }

    @Test
    fun aWinningInvoiceShowsItsPrizeAmount() {
        val member = signInMember()
        backend.drawPrizes(DateUtils.getRocYearMonthCode(0), listOf("first_number" to "12345678"))
        try {
            val (_, detail) = openDetailOfBookRow(member)
            // the prize row of the detail's list reads the amount won (a first prize: 200,000)
            val rows = detail.requireViewById<RecyclerView>(R.id.bookmark_recycler_view).adapter as ListAdapter<*, *>
            val prize = rows.currentList.filterIsInstance<InvoiceDetailPrizeVO>().single()
            assertTrue(prize.prizeDesc, "200000" in prize.prizeDesc)
        } finally { // the class's other tests see no draw and no invoice of this one
            backend.prizeDraws.clear()
            backend.invoices.remove(member.barcode)
        }
    }

    /** The member's carrier invoice of this term in the backend, opened from its row on the invoice tab's book (the main screen and the detail). */
    private fun openDetailOfBookRow(member: InvoiceBackend.Member, edit: InvoiceBackend.Invoice.() -> Unit = {}): Pair<MainActivity, InvoiceBookDetailActivity> {
        backend.issueInvoice(member.barcode, InvoiceBackend.Invoice("AB12345678", "${DateUtils.getRocYearMonthCode(0)}",
            "2026-11-05 12:00:00 +0800", 120, "1234", "carrier", member.barcode, "測試商店", "12345678", "restaurant").apply(edit))
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_invoice
        // the book syncs the carrier's invoices in the background; its row shows once that is done
        settleUntil { "測試商店" in ComposeScreen.texts(main.window.decorView) }
        ComposeScreen.click(main.window.decorView, "測試商店")
        settle()
        return main to next<InvoiceBookDetailActivity>(main)
    }
}
