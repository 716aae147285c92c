package app.hilt.fragment

import androidx.lifecycle.ViewModelProvider
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest

/** J15: the carrier tab's member-card page lists the member's cards from the backend in their saved order. */
@RunWith(RobolectricTestRunner::class)
class VipCardListTest : AppJobTest() {

    private fun card(ci: String, name: String, listNum: Int) = JsonObject().apply {
        addProperty("ci", ci)
        for (key in listOf("ctp", "cno", "unm", "uphn", "udesc", "cimg", "catename")) addProperty(key, "")
        addProperty("cnm", name); addProperty("btp", "code128"); addProperty("hexcode", "#FFFFFF")
        addProperty("listnum", listNum); addProperty("dpage", 0)
    }

    @Test
    fun cardsShowInTheirSavedOrder() {
        signInMember()
        backend.vipCards["1001"] = linkedMapOf("1" to card("1", "Bookshop", 2), "2" to card("2", "Coffee", 1))

        val viewModel = ViewModelProvider(launchMain())[VipCardViewModel::class.java]
        settle()

        assertEquals(listOf("Coffee", "Bookshop"), viewModel.getUiState().cardItems.map { it.cardName })
    }
}
