/*
 * Runs invoice numbers through InvoiceHelper against one term's three winning numbers.
 * checkInvoices pays a regular prize by how many trailing digits match. checkCarrierInvoices also
 * weighs cloud-invoice prizes and refuses cloud data from a different term.
 */
package tw.com.weltedor.invoice.util

import app.invoice.entity.PrizeEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import prize.EPrizeInfo

/** Prize matching of a term's winning numbers: special, grand, first to sixth prize, cloud-invoice prizes. */
class InvoiceHelperTest {

    private val term = 11402
    // Prize type codes: special 1xx, grand 2xx, first 3xx.
    private val prizes = listOf(
        PrizeEntity(null, "12345678", term, 100),
        PrizeEntity(null, "87654321", term, 200),
        PrizeEntity(null, "55555678", term, 300),
    )

    /**
     * Checks one invoice, whose false flag is passed as is; single() also asserts one result per
     * input.
     */
    private fun amountOf(number: String) =
        InvoiceHelper().checkInvoices(listOf(number to false), prizes).single().prizeAmount

    @Test
    fun eachPrizeIsPaidByHowManyTrailingDigitsMatch() {
        // All eight digits equal the special number 12345678, which pays 10,000,000.
        assertEquals(10_000_000, amountOf("AB12345678"))
        assertEquals(2_000_000, amountOf("CD87654321"))
        assertEquals(200_000, amountOf("EF55555678"))
        // Seven trailing digits, 5555678, match the first prize and pay 40,000. Each digit fewer
        // pays less, down to three digits, "678", for 200; two digits, "78", pay nothing.
        assertEquals(40_000, amountOf("EF05555678"))
        assertEquals(10_000, amountOf("EF00555678"))
        assertEquals(4_000, amountOf("EF00055678"))
        assertEquals(1_000, amountOf("EF00005678"))
        assertEquals(200, amountOf("EF00000678"))
        assertEquals(0, amountOf("EF00000078"))
        // The special and grand prizes need all eight digits; this one wins only the first prize's last four.
        assertEquals(1_000, amountOf("AB02345678"))
        assertEquals("六獎", PrizeTier.getLabelByAmount(200))
        assertEquals("特別獎", PrizeTier.getLabelByAmount(10_000_000))
    }

    @Test
    fun aCloudInvoicePrizeReplacesALowerRegularPrizeOnly() {
        // GH11111111 matches no regular number, so its 2,000 cloud prize applies and is flagged.
        // EF00000678 wins a regular 200, the same as its cloud amount, so the regular prize stays.
        val results = InvoiceHelper().checkCarrierInvoices(
            listOf("GH11111111", "EF00000678"),
            prizes,
            listOf(EPrizeInfo(term, 2_000, listOf("GH11111111")), EPrizeInfo(term, 200, listOf("EF00000678"))),
        )
        assertEquals(2_000, results[0].prizeAmount)
        assertTrue(results[0].isEPrize)
        assertEquals(200, results[1].prizeAmount)
        assertFalse(results[1].isEPrize)
    }

    @Test(expected = Exception::class)
    fun cloudPrizesOfAnotherTermAreRefused() {
        // term - 2 differs from the winning numbers' term, and any exception satisfies the test.
        InvoiceHelper().checkCarrierInvoices(listOf("GH11111111"), prizes, listOf(EPrizeInfo(term - 2, 2_000, emptyList())))
    }
}
