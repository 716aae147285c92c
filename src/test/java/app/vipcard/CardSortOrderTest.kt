package app.vipcard

import app.invoice.entity.VipCardEntity
import org.junit.Assert.assertEquals
import org.junit.Test

/** Member cards show in their saved order (listNum); cards with the same number keep the server's order. */
class CardSortOrderTest {
    private fun card(ci: Int, listNum: Int) = VipCardEntity(
        ci = ci, cardType = "", cardName = "card $ci", cardNo = "$ci", customerName = null,
        customerPhone = null, customerDescription = null, hexcode = "000000", imageUrl = "",
        barcodeType = "code128", categoryName = "", listNum = listNum, dpage = 0,
    )

    @Test
    fun byListNumThenServerOrder() {
        val cards = listOf(card(1, 3), card(2, 1), card(3, 2), card(4, 1))
        assertEquals(listOf(2, 4, 3, 1), cards.sortedWith(CardSortComparator()).map { it.ci })
    }
}
