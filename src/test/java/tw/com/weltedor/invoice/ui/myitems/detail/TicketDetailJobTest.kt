package tw.com.weltedor.invoice.ui.myitems.detail

import androidx.lifecycle.ViewModelProvider
import app.home.HomeEvent
import app.home.HomeScreen
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.book.ComposeScreen
import tw.com.weltedor.invoice.ui.myitems.MyItemsActivity

/** J20: a delivery item the member holds opens from My items, and its recipient form is sent to the backend. */
@RunWith(RobolectricTestRunner::class)
class TicketDetailJobTest : AppJobTest() {

    @Test
    fun aDeliveryItemsRecipientFormIsSent() {
        signInMember()
        backend.tickets["1001"] = mutableListOf(JsonObject().apply {
            addProperty("id", 7); addProperty("product_id", 31); addProperty("title", "Desk lamp"); addProperty("type", "delivery_item")
            addProperty("image", ""); addProperty("created_at", 1765000000L); addProperty("status", "unfilled")
        })
        val main = launchMain()
        main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single().viewModel.onUiAction(HomeEvent.ClickVoucher)
        settle()
        val items = next<MyItemsActivity>(main)
        ComposeScreen.settle(items)
        ComposeScreen.click(items.window.decorView, "Desk lamp")
        settle()
        val detail = next<TicketDetailActivity>(items)
        ComposeScreen.settle(detail)
        assertTrue("Desk lamp" in ComposeScreen.texts(detail.window.decorView))

        // what the member types, picks (the first city and its first district) and ticks on the form
        val form = ViewModelProvider(detail)[TicketDetailViewModel::class.java]
        listOf(
            BaseFormAction.OnNameTextFieldChange("Lin Mei"), BaseFormAction.OnPhoneTextFieldChange("0912345678"),
            BaseFormAction.OnEmailTextFieldChange("mei@example.com"), DeliveryFormAction.CitySelected(0),
            DeliveryFormAction.DistrictSelected(0), DeliveryFormAction.AddressChanged("No. 1, Zhongshan Rd."),
            BaseFormAction.OnInfoCheckBoxClick(true), BaseFormAction.OnRuleCheckBoxClick(true),
        ).forEach(form::handleAction)
        ComposeScreen.settle(detail)
        ComposeScreen.click(detail.window.decorView, detail.getString(R.string.submit))
        settle()
        ComposeScreen.settle(detail)

        val sent = backend.recipientInfos["1001/7"]!!
        assertEquals(
            listOf("Lin Mei", "0912345678", "mei@example.com", "臺北市", "中正區", "No. 1, Zhongshan Rd."),
            listOf("name", "phone_number", "email", "city", "district", "address").map { sent.get(it).asString },
        )
        // a sent form can't be sent again
        assertFalse(detail.getString(R.string.submit) in ComposeScreen.texts(detail.window.decorView))
    }
}
