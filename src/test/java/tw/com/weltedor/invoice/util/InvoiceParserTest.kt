/*
 * Feeds pairs of QR barcodes built by qr() into InvoiceParser.parseInvoices. The main code starts
 * with the 77-character header and the secondary code starts with "**". The tests check that items
 * from both codes are joined with the main code's items first, whichever argument holds the main
 * code. They also check that Base64 item text split across the two codes is reassembled, and that
 * a pair other than one main and one secondary code yields nothing.
 */
package tw.com.weltedor.invoice.util

import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.barcode.QrCodeScanner
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** QR payload parsing: the items an e-invoice's left and right QR codes carry. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class InvoiceParserTest {

    /** 77 characters: number, ROC date, random code, untaxed and total amounts (hex), buyer, seller, signature. */
    private val header = "AB12345678" + "1130415" + "1234" + "0000005F" + "00000064" + "00000000" + "12345678" +
        "Q".repeat(24)

    @Test
    fun itemsOfBothCodesAreReadWhicheverSideTheMainCodeIsOn() {
        // The items follow as name:quantity:unit price triples.
        val left = qr("$header:**********:3:3:1:Tea:1:30:Coffee:2:35")
        val right = qr("**:Cake:1:0")

        // The same pair is passed in both orders, and both must give an identical list.
        for (items in listOf(
            InvoiceParser.parseInvoices("AB12345678", left, right),
            InvoiceParser.parseInvoices("AB12345678", right, left),
        )) {
            assertEquals(listOf("Tea", "Coffee", "Cake"), items.map { it.detailName })
            assertEquals(listOf(1.0, 2.0, 1.0), items.map { it.quantity })
            // totalPrice is quantity times unit price: Coffee is 2 × 35 = 70 and Cake is 1 × 0 =
            // 0.
            assertEquals(listOf(30.0, 70.0, 0.0), items.map { it.totalPrice })
            // Each item takes the invoice number passed to the parser.
            assertTrue(items.all { it.invoiceNo == "AB12345678" })
        }
    }

    @Test
    fun base64EncodedItemsAreDecoded() {
        // NO_WRAP keeps line breaks out of the encoded text. Its first 8 characters go in the main
        // code and the rest follow "**" in the secondary code, so the parser must join the parts
        // before decoding.
        val encoded = android.util.Base64.encodeToString("Bread:2:25".toByteArray(), android.util.Base64.NO_WRAP)
        val items = InvoiceParser.parseInvoices(
            "AB12345678",
            qr("$header:**********:1:1:2:${encoded.take(8)}"),
            qr("**${encoded.drop(8)}"),
        )
        assertEquals(listOf("Bread"), items.map { it.detailName })
        // Bread is 2 × 25 = 50, compared with zero tolerance.
        assertEquals(50.0, items.single().totalPrice, 0.0)
    }

    @Test
    fun codesThatAreNotOneMainAndOneSecondaryGiveNoItems() {
        val main = qr("$header:**********:1:1:1:Tea:1:30")
        // The same main code given twice counts as no secondary code.
        assertTrue(InvoiceParser.parseInvoices("AB12345678", main, main).isEmpty())
        // Both codes start with "**", so neither is a main code.
        assertTrue(InvoiceParser.parseInvoices("AB12345678", qr("**"), qr("**:Tea:1:30")).isEmpty())
    }
}

/** The barcode the scanner hands over for a QR code holding [value] (also the scanner tests' codes). */
internal fun qr(value: String): Barcode =
    Barcode(QrCodeScanner.QrSource(Result(value, value.toByteArray(Charsets.UTF_8), null, BarcodeFormat.QR_CODE)))
