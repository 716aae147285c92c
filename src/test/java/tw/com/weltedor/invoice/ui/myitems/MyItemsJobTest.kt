package tw.com.weltedor.invoice.ui.myitems

import android.app.Application
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.core.content.FileProvider
import androidx.test.core.app.ApplicationProvider
import app.home.HomeEvent
import app.home.HomeScreen
import app.resources2.ResourceIds2
import backend.InvoiceBackend
import backend.rewards
import com.google.gson.JsonObject
import com.opencsv.CSVReader
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.book.ComposeScreen
import tw.com.weltedor.invoice.ui.myitems.detail.BaseFormAction
import tw.com.weltedor.invoice.ui.myitems.detail.DeliveryFormAction
import tw.com.weltedor.invoice.ui.myitems.detail.TicketDetailActivity
import tw.com.weltedor.invoice.ui.myitems.detail.TicketDetailViewModel

/**
 * J20: My items (from the home tab's voucher entry): a delivery item's recipient form is sent with the district's postal
 * code, and a sent one shows its city and district again; a bought export shares a term's invoice details as CSV.
 */
@RunWith(RobolectricTestRunner::class)
class MyItemsJobTest : AppJobTest() {

    private fun openMyItems(): MyItemsActivity {
        val main = launchMain()
        main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single().viewModel.onUiAction(HomeEvent.ClickVoucher)
        settle()
        return next<MyItemsActivity>(main).also { ComposeScreen.settle(it) }
    }

    /** The detail page of the member's delivery item "Desk lamp" (belonging 7), opened from my items. */
    private fun openDeliveryItem(recipient: JsonObject? = null): TicketDetailActivity {
        signInMember()
        backend.tickets["1001"] = mutableListOf(JsonObject().apply {
            addProperty("id", 7); addProperty("product_id", 31); addProperty("title", "Desk lamp"); addProperty("type", "delivery_item")
            addProperty("image", ""); addProperty("created_at", 1765000000L); addProperty("status", "unfilled")
        })
        // the backend keeps the class's earlier tests' forms: the item holds only what this test gives it
        if (recipient != null) backend.recipientInfos["1001/7"] = recipient else backend.recipientInfos.remove("1001/7")
        val items = openMyItems()
        ComposeScreen.click(items.window.decorView, "Desk lamp")
        settle()
        return next<TicketDetailActivity>(items).also { ComposeScreen.settle(it) }
    }

    /** What the member types, picks (the city and district of those indexes) and ticks on the form, then sends. */
    private fun sendDeliveryForm(detail: TicketDetailActivity, city: Int, district: Int) {
        val form = ViewModelProvider(detail)[TicketDetailViewModel::class.java]
        listOf(
            BaseFormAction.OnNameTextFieldChange("Lin Mei"), BaseFormAction.OnPhoneTextFieldChange("0912345678"),
            BaseFormAction.OnEmailTextFieldChange("mei@example.com"), DeliveryFormAction.CitySelected(city),
            DeliveryFormAction.DistrictSelected(district), DeliveryFormAction.AddressChanged("No. 1, Zhongshan Rd."),
            BaseFormAction.OnInfoCheckBoxClick(true), BaseFormAction.OnRuleCheckBoxClick(true),
        ).forEach(form::handleAction)
        ComposeScreen.settle(detail)
        ComposeScreen.click(detail.window.decorView, detail.getString(R.string.submit))
        settle()
        ComposeScreen.settle(detail)
    }

    @Test
    fun aDeliveryItemsRecipientFormIsSent() {
        val detail = openDeliveryItem()
        assertTrue("Desk lamp" in ComposeScreen.texts(detail.window.decorView))

        // the first city and its first district
        sendDeliveryForm(detail, 0, 0)

        val sent = backend.recipientInfos["1001/7"]!!
        assertEquals(
            listOf("Lin Mei", "0912345678", "mei@example.com", "臺北市", "中正區", "No. 1, Zhongshan Rd."),
            listOf("name", "phone_number", "email", "city", "district", "address").map { sent.get(it).asString },
        )
        // a sent form can't be sent again
        assertFalse(detail.getString(R.string.submit) in ComposeScreen.texts(detail.window.decorView))
    }

    @Test
    fun theRecipientFormSendsThePickedDistrictsPostalCode() {
        val detail = openDeliveryItem()

        // 臺中市 (the tenth city) and its 西屯區 (its seventh district), postal code 407
        sendDeliveryForm(detail, 9, 6)

        val sent = backend.recipientInfos["1001/7"]!!
        assertEquals(listOf("臺中市", "西屯區", "407"), listOf("city", "district", "zip_code").map { sent.get(it).asString })
    }

    @Test
    fun aSentRecipientFormShowsItsCityAndDistrict() {
        // the recipient info sent for the item earlier, as the backend holds it (臺中市西屯區 is postal code 407)
        val detail = openDeliveryItem(JsonObject().apply {
            addProperty("name", "Lin Mei"); addProperty("phone_number", "0912345678"); addProperty("email", "mei@example.com")
            addProperty("city", "臺中市"); addProperty("district", "西屯區"); addProperty("address", "No. 1, Zhongshan Rd.")
            addProperty("zip_code", "407")
        })

        val texts = ComposeScreen.texts(detail.window.decorView)
        assertTrue(texts.toString(), "臺中市" in texts && "西屯區" in texts)
    }

    @Test
    fun aBoughtExportSharesTheTermsInvoiceDetailsAsCsv() {
        val member = signInMember()
        // a store issued a December 2026 invoice to the member's carrier, with its items
        backend.issueInvoice(member.barcode, InvoiceBackend.Invoice("AB12345678", "11512", "2026-12-03 09:30:00 +0800", 120,
            "1234", "carrier", member.barcode, "Corner Store", "12345678", "1"))
        backend.rewards.invoiceLines["AB12345678"] = listOf("Milk tea" to 2, "Bread" to 1).map { (name, n) ->
            JsonObject().apply { addProperty("name", name); addProperty("quantity", n); addProperty("unitPrice", 35); addProperty("totalPrice", 35 * n) }
        }
        backend.invoiceExports["1001"] = mutableListOf(JsonObject().apply {
            addProperty("id", 3); addProperty("product_id", 51); addProperty("title", "December invoices")
            addProperty("image", ""); addProperty("created_at", 1765000000L); addProperty("term", "11512")
        })
        // FileProvider keeps the folders it read once per JVM: an earlier test's files folder is not this test's
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        val items = openMyItems()
        ComposeScreen.click(items.window.decorView, items.getString(R.string.exportTab))
        ComposeScreen.settle(items)
        ComposeScreen.click(items.window.decorView, items.getString(ResourceIds2.dataExportButtonText))
        settle()

        // the file is handed to a share sheet, and holds the term's items with their invoice's date and seller
        val share = shadowOf(items).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals("application/csv", share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        val csv = File(ApplicationProvider.getApplicationContext<Application>().filesDir, "發票存摺/發票明細/invoice_detail_11512.csv")
        assertEquals(
            listOf(listOf("1151203", "Milk tea", "35.0", "2.0", "70.0", "Corner Store"), listOf("1151203", "Bread", "35.0", "1.0", "35.0", "Corner Store")),
            CSVReader(csv.reader()).use { it.readAll() }.drop(1).map { it.toList() },
        )
    }
}
