package tw.com.weltedor.invoice.ui.scanner

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ApplicationProvider
import backend.InvoiceBackend
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.data.db.InvoiceDatabase
import tw.com.weltedor.invoice.ui.book.ComposeScreen
import tw.com.weltedor.invoice.util.DateUtils

/** J6: the scanner (the invoice book's add button, then scan) sees an e-invoice's two QR codes; the invoice is saved and its prize shown. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScanInvoiceJobTest : AppJobTest() {

    @After
    fun noFrames() {
        System.clearProperty("camera.frames")
    }

    @Test
    fun aScannedInvoiceIsSavedAndItsPrizeShown() {
        val member = signInMember()
        val term = DateUtils.getRocYearMonthCode(1) // the last term drawn
        backend.drawPrizes(term, listOf("first_number" to "99995678")) // last four digits: fifth prize
        val date = "$term".take(3) + "%02d".format(term % 100 - 1) + "10"
        val header = "AB12345678" + date + "1234" + "0000005F" + "00000064" + "00000000" + "24681357" + "Q".repeat(24)
        System.setProperty("camera.frames", frameOf("$header:**********:2:2:1:Tea:1:30", "**:Cake:1:70").path)
        // The store's invoice, with the items its QR codes list, is on the platform.
        backend.issuePaperInvoice(InvoiceBackend.Invoice("AB12345678", "$term", "", 100, "1234", "", "", "", "24681357", "other")
            .apply { items = listOf(InvoiceBackend.Item("Tea", 1, 30), InvoiceBackend.Item("Cake", 1, 70)) })
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.CAMERA)

        // The invoice tab's add button, then its scan button, opens the scanner.
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_invoice
        settle()
        tap(main.findViewById<View>(R.id.fab_screen_fab_primary)!!)
        settle() // the menu is laid out on the next frame, as a finger waits to see it
        tap(main.findViewById<View>(R.id.fab_screen_fab_tertiary)!!)
        val scanner = next<ScannerInvoiceActivity>(main)
        settle(80)

        val shown = texts(scanner.window.decorView)
        assertTrue(shown.toString(), scanner.getString(R.string.congratulations) in shown)
        assertTrue(shown.toString(), scanner.getString(R.string.prize_name_fifth) in shown)
        val saved = backend.invoices[member.id].orEmpty().single()
        assertEquals(listOf("AB12345678", "$term", "24681357", "1234"), listOf(saved.number, saved.term, saved.sellerTaxId, saved.randomCode))
        val stored = runBlocking { InvoiceDatabase.getInstance(scanner).getProductDataPlanDao().getByNo("AB12345678") }
        assertEquals(term, stored?.invoTerm)

        // Back on the book, its previous term (the invoice's) is synced as it is shown: the items stay.
        scanner.finish()
        settle()
        ComposeScreen.clickDescribed(main.window.decorView, "previous page")
        settle(80)
        val items = runBlocking { InvoiceDatabase.getInstance(scanner).getDonationDao().confirm("AB12345678") }
        assertEquals(listOf("Tea", "Cake"), items.map { it.detailName })
    }

    /** A camera frame (PNG) with the invoice's left and right QR codes side by side. */
    private fun frameOf(left: String, right: String): File {
        val codes = listOf(left, right).map { QRCodeWriter().encode(it, BarcodeFormat.QR_CODE, 300, 300) }
        val frame = Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        codes.forEachIndexed { i, code ->
            for (x in 0 until code.width) for (y in 0 until code.height)
                if (code[x, y]) frame.setPixel(10 + i * 320 + x, 10 + y, Color.BLACK)
        }
        return File.createTempFile("frame", ".png").apply { deleteOnExit(); outputStream().use { frame.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }

    /** The texts the Compose hosts under [view] show. */
    private fun texts(view: View): List<String> =
        (if (view is ViewRootForTest) collect(view.semanticsOwner.unmergedRootSemanticsNode) else emptyList()) +
            (if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) } else emptyList())

    private fun collect(node: SemanticsNode): List<String> =
        node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } + node.children.flatMap(::collect)
}
