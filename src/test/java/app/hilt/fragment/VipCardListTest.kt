/*
 * Robolectric tests that drive the member-card screens through real taps, a scan and a drag, then
 * check the backend's vipCards map. That map is both each test's fixture and the record of what
 * the app saved, with cards held under the key "1001" by card id. Each test signs in, seeds the
 * map with card(), and reaches the page through openCardPage or launchMain. It then follows each
 * activity a step starts with next<...>, handing a finished screen's result to the one that opened
 * it by hand. scan feeds the scanner's own decoder a drawn barcode frame, and drag sends a
 * finger's touch events, so the app's own handlers do the work.
 */
package app.hilt.fragment

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Rect
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.google.zxing.BarcodeFormat
import com.google.zxing.DecodeHintType
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeEncoder
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.SourceData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.ui.addvipcard.AddVipCardActivity
import tw.com.weltedor.invoice.ui.book.ComposeScreen
import tw.com.weltedor.invoice.ui.camera.BarcodeScannerActivity
import tw.com.weltedor.invoice.ui.camera.VCardCameraActivity
import tw.com.weltedor.invoice.ui.editvipcard.EditVipCardActivity
import tw.com.weltedor.invoice.ui.sortvipcard.SortVipCardActivity
import tw.com.weltedor.invoice.ui.vipcarddetail.LargeBarcodeActivity
import tw.com.weltedor.invoice.ui.vipcarddetail.ShareVipCardActivity
import tw.com.weltedor.invoice.ui.vipcarddetail.VipCardDetailActivity

/**
 * J15: the carrier tab's member-card page lists the member's cards from the backend in their saved order; a card
 * added there (its barcode read by the scanner that opens by itself, its photo taken with the camera's 拍照) is saved on
 * the backend, listed and shows its barcode; one edited from its detail is saved, one deleted is gone; the detail shows
 * the large barcode and shares the card as an image; a new order is saved and listed.
 */
@RunWith(RobolectricTestRunner::class)
class VipCardListTest : AppJobTest() {

    /**
     * Builds a card in the backend's stored form: the text fields start empty, the barcode type is
     * code128 and the list position is listNum. Tests that need a number or a missing field add or
     * remove properties on the returned object.
     */
    private fun card(ci: String, name: String, listNum: Int) = JsonObject().apply {
        addProperty("ci", ci)
        // These keys are present with empty values; aCardWithoutPictureOrBarcodeTypeIsSharedToo
        // removes cimg and btp to cover absent keys.
        for (key in listOf("ctp", "cno", "unm", "uphn", "udesc", "cimg", "catename")) addProperty(key, "")
        addProperty("cnm", name); addProperty("btp", "code128"); addProperty("hexcode", "FFFFFF")
        addProperty("listnum", listNum); addProperty("dpage", 0)
    }

    /** The main screen on the carrier tab's member-card page. */
    private fun openCardPage(): MainActivity = launchMain().also { main ->
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_carrier
        // Lets the carrier tab's fragment attach before its TabLayout is looked up; the tab at
        // index 2, the third, is the member-card page.
        settle()
        tap(main.findViewById<TabLayout>(R.id.tabs)!!.getTabAt(2)!!.view)
        // The card list is Compose, so it is settled this way before callers search its texts.
        ComposeScreen.settle(main)
    }

    @Test
    fun cardsShowInTheirSavedOrder() {
        signInMember()
        // The insertion order (Bookshop, then Coffee) is the reverse of listnum (2, then 1), so a
        // Coffee-first list can only come from listnum.
        backend.vipCards["1001"] = linkedMapOf("1" to card("1", "Bookshop", 2), "2" to card("2", "Coffee", 1))

        // Reads the VipCardViewModel scoped to the launched activity once the load has settled,
        // checking its state rather than drawn texts.
        val viewModel = ViewModelProvider(launchMain())[VipCardViewModel::class.java]
        settle()

        assertEquals(listOf("Coffee", "Bookshop"), viewModel.getUiState().cardItems.map { it.cardName })
    }

    /**
     * The scanner's camera sees [code] printed as an EAN-13 barcode: the scanner's own decoder reads the frame and its
     * capture hands the result back, as on a phone.
     */
    private fun scan(scanner: BarcodeScannerActivity, code: String) {
        val view = scanner.findViewById<DecoratedBarcodeView>(R.id.zxing_barcode_scanner)!!.barcodeView
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() } // the capture's beep: the host plays any sound
        val (w, h) = 400 to 200
        val pixels = IntArray(w * h).also { BarcodeEncoder().encodeBitmap(code, BarcodeFormat.EAN_13, w, h).getPixels(it, 0, w, 0, 0, w, h) }
        // An NV21 frame is a full luma plane (400 × 200 = 80,000 bytes) followed by chroma at half
        // that size, 120,000 bytes in all. Each ARGB pixel's low byte becomes its luma: 0 for a
        // black bar, -1 (255) for white. Every chroma byte is -128, which is 128 unsigned, meaning
        // no colour.
        val frame = SourceData(ByteArray(w * h * 3 / 2) { if (it < w * h) pixels[it].toByte() else -128 }, w, h, ImageFormat.NV21, 0)
        // Crops to the whole frame, so createSource hands the decoder every pixel.
        frame.cropRect = Rect(0, 0, w, h)
        // Builds the decoder the view itself would use, with no extra hints, so the format read
        // comes from the app's own decoder setup.
        val read = view.decoderFactory.createDecoder(emptyMap<DecodeHintType, Any>()).decode(frame.createSource())
        (BarcodeView::class.java.getDeclaredField("callback").apply { isAccessible = true }.get(view) as BarcodeCallback)
            .barcodeResult(BarcodeResult(read, frame))
        // The capture finishes the scanner once it has a result; waiting for that makes its
        // resultCode and resultIntent ready to hand to the editor.
        settleUntil { scanner.isFinishing }
    }

    @Test
    fun anAddedCardIsSavedListedAndShowsItsBarcode() {
        signInMember()
        // An empty map, so after saving, its single entry must be the added card.
        backend.vipCards["1001"] = linkedMapOf()
        // Category "0" is what the saved card's ctp is later checked against.
        backend.vipCardCates["0"] = JsonObject().apply { addProperty("catename", "My Own Card"); addProperty("cimg", "") }
        val main = openCardPage()

        ComposeScreen.click(main.window.decorView, main.getString(R.string.carrier_vip_card_add))
        ComposeScreen.settle(main)
        // The add button opens AddVipCardActivity, whose Compose list offers the category seeded
        // above.
        val picker = next<AddVipCardActivity>(main).also { ComposeScreen.settle(it) }
        ComposeScreen.click(picker.window.decorView, "My Own Card")
        val editor = next<EditVipCardActivity>(picker)
        // adding a card opens the scanner by itself; it reads the card's barcode
        val scanner = next<BarcodeScannerActivity>(editor)
        scan(scanner, "4710001234569")
        // Robolectric does not deliver a finished activity's result on its own, so the scanner's
        // result is passed to the editor by hand; the editor then shows the code in name_input.
        shadowOf(editor).receiveResult(scanner.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        assertEquals("4710001234569", editor.findViewById<EditText>(R.id.name_input)!!.text.toString())
        // a card of the member's own takes a photo: the card picture -> 拍照 -> the camera's 拍照
        tap(editor.findViewById<View>(R.id.vip_card_view_content_image)!!)
        settle()
        // The picture tap opens an AlertDialog of photo sources, and the 拍照 row is found by its
        // text, not by a fixed position.
        val sources = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        val takePhoto = (0 until sources.childCount).map { sources.getChildAt(it) as TextView }.single { it.text == "拍照" }
        // performItemClick with the row's own index runs the dialog's item listener as a real tap
        // would.
        sources.performItemClick(takePhoto, sources.indexOfChild(takePhoto), 0)
        val camera = next<VCardCameraActivity>(editor)
        // single() fails unless exactly one view in the camera screen carries that text.
        tap(arrayListOf<View>().also { camera.window.decorView.findViewsWithText(it, "拍照", View.FIND_VIEWS_WITH_TEXT) }.single())
        // Hands the camera's result back to the editor by hand, so the photo is there before
        // saving.
        shadowOf(editor).receiveResult(camera.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        tap(editor.findViewById<View>(R.id.save_button)!!)
        ComposeScreen.settle(main)

        // single() fails unless exactly one card was saved.
        val saved = backend.vipCards["1001"]!!.values.single()
        // ctp is the chosen category and cno the scanned number; btp records the scanned format as
        // ean-13.
        assertEquals(listOf("0", "4710001234569", "ean-13"), listOf("ctp", "cno", "btp").map { saved.get(it).asString })
        // The photo is kept apart from the card, keyed by the ci the backend gave it, and must
        // decode as an image.
        val photo = backend.vipCardPhotos[saved.get("ci").asString]!!
        assertNotNull(BitmapFactory.decodeByteArray(photo, 0, photo.size))
        // The list is tapped at the category's name, which the new card shows.
        ComposeScreen.click(main.window.decorView, "My Own Card")
        ComposeScreen.settle(main)
        val detail = next<VipCardDetailActivity>(main)
        assertEquals("4710001234569", detail.findViewById<TextView>(R.id.text_view1)!!.text.toString())
        assertNotNull(detail.findViewById<ImageView>(R.id.vip_card_detail_barcode_image)!!.drawable)
    }

    /** The detail of the listed card named [name], opened by a tap on it. */
    private fun openDetail(main: MainActivity, name: String): VipCardDetailActivity {
        ComposeScreen.click(main.window.decorView, name)
        ComposeScreen.settle(main)
        // Settles the detail too, so callers can read its views at once.
        return next<VipCardDetailActivity>(main).also { ComposeScreen.settle(it) }
    }

    @Test
    fun anEditedCardIsSavedAndADeletedCardIsGone() {
        signInMember()
        // Bookshop has listnum 1 and Coffee 2, so Bookshop is listed first.
        backend.vipCards["1001"] = linkedMapOf("1" to card("1", "Bookshop", 1), "2" to card("2", "Coffee", 2))
        val main = openCardPage()

        val detail = openDetail(main, "Bookshop")
        // On the detail, back_button opens EditVipCardActivity, as next<> then checks.
        tap(detail.findViewById<View>(R.id.back_button)!!)
        val editor = next<EditVipCardActivity>(detail).also { ComposeScreen.settle(it) }
        // name_input holds the card number and email_input the description; the assertion reads
        // them back from the backend as cno and udesc.
        editor.findViewById<EditText>(R.id.name_input)!!.setText("4710009999999")
        editor.findViewById<EditText>(R.id.email_input)!!.setText("gold member")
        tap(editor.findViewById<View>(R.id.save_button)!!)
        ComposeScreen.settle(main)
        // Reads card "1" straight from the backend, so the edit must have been saved there, not
        // only shown.
        assertEquals(listOf("4710009999999", "gold member"), listOf("cno", "udesc").map { backend.vipCards["1001"]!!["1"]!!.get(it).asString })

        // The same path as above leads to Coffee's editor.
        val deleter = next<EditVipCardActivity>(openDetail(main, "Coffee").apply { tap(findViewById<View>(R.id.back_button)!!) })
        ComposeScreen.settle(deleter)
        // Deletion starts at error_text; the button labelled R.string.Q0 is then searched for only
        // in the newest window.
        tap(deleter.findViewById<View>(R.id.error_text)!!)
        ComposeScreen.settle(deleter)
        ComposeScreen.click(ComposeScreen.windows().last(), deleter.getString(R.string.Q0))
        ComposeScreen.settle(main)
        // Only card "1" is left in the backend.
        assertEquals(setOf("1"), backend.vipCards["1001"]!!.keys)
        // Filtering the screen's texts down to the two names checks that the list shows Bookshop
        // alone and only once.
        assertEquals(listOf("Bookshop"), ComposeScreen.texts(main.window.decorView).filter { it == "Coffee" || it == "Bookshop" })
    }

    @Test
    fun theDetailShowsTheLargeBarcodeAndSharesTheCardAsAnImage() {
        signInMember()
        // Sets a cno so the large barcode screen and the share screen have a number to show.
        backend.vipCards["1001"] = linkedMapOf("1" to card("1", "Bookshop", 1).apply { addProperty("cno", "4710001234567") })
        val detail = openDetail(openCardPage(), "Bookshop")

        tap(detail.findViewById<View>(R.id.vip_card_detail_barcode_layout)!!)
        val large = next<LargeBarcodeActivity>(detail)
        assertEquals("4710001234567", large.findViewById<TextView>(R.id.vertical_text1)!!.text.toString())
        assertNotNull(large.findViewById<ImageView>(R.id.image_view2)!!.drawable)

        tap(detail.findViewById<View>(R.id.menu_button)!!)
        val share = next<ShareVipCardActivity>(detail).also { settle() }
        // Takes started intents one at a time until the chooser; generateSequence stops at the
        // first null, so first() throws if no chooser was started.
        val chooser = generateSequence { shadowOf(share).nextStartedActivity }.first { it.action == Intent.ACTION_CHOOSER }
        // The chooser wraps the send intent, which must carry a PNG and a stream URI.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("image/png", send.type)
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
        // the picture is the panel the screen captures: it shows the card and its barcode
        val picture = share.findViewById<View>(R.id.left_panel)!!
        // The card image and the header image sit directly in left_panel, so a capture of that
        // panel holds both.
        for (id in intArrayOf(R.id.share_vip_card_image, R.id.header_image)) assertSame(picture, share.findViewById<View>(id)!!.parent)
        // The header must be laid out at least 1 pixel tall and no taller than the panel that is
        // captured.
        assertTrue(share.findViewById<View>(R.id.header_image)!!.height in 1..picture.height)
    }

    @Test
    fun aCardWithoutPictureOrBarcodeTypeIsSharedToo() {
        signInMember()
        backend.vipCards["1001"] = linkedMapOf("1" to card("1", "Bookshop", 1).apply {
            // Removing cimg and btp leaves those keys absent rather than empty; sharing must still
            // open and show the number in header_text.
            addProperty("cno", "4710001234567"); remove("cimg"); remove("btp")
        })
        val detail = openDetail(openCardPage(), "Bookshop")

        tap(detail.findViewById<View>(R.id.menu_button)!!)
        val share = next<ShareVipCardActivity>(detail).also { settle() }
        assertEquals("4710001234567", share.findViewById<TextView>(R.id.header_text)!!.text.toString())
    }

    /**
     * A finger pressing [view] and moving [dy] pixels down in steps, then lifting; fails, as [tap] does, on a view no
     * finger reaches.
     */
    private fun drag(view: View, dy: Int) {
        // The resource name is used only to label the failure messages below.
        val name = view.resources.getResourceEntryName(view.id)
        check(view.isShown) { "$name is not shown: no finger reaches it" }
        check(view.width > 0 && view.height > 0) { "$name measures ${view.width}x${view.height}: no finger reaches it" }
        // Touch coordinates are in window terms, so the view's window position plus half its size
        // gives its centre.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        // Every event shares this down time, so they form one gesture.
        val start = SystemClock.uptimeMillis()
        fun send(action: Int, moved: Float) {
            val event = MotionEvent.obtain(start, SystemClock.uptimeMillis(), action, x, y + moved, 0)
            // Dispatched from the root, as real touches are, so parent views such as the list can
            // intercept the move.
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
            settle(2)
        }
        send(MotionEvent.ACTION_DOWN, 0f)
        // Ten moves of a tenth each: with dy = 300 the finger sits 30, 60, … 300 pixels below the
        // start; float division keeps a small dy from rounding to 0.
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, dy * step / 10f)
        send(MotionEvent.ACTION_UP, dy.toFloat())
        settle()
    }

    @Test
    fun aNewOrderIsSavedAndListed() {
        signInMember()
        backend.vipCards["1001"] = linkedMapOf("1" to card("1", "Bookshop", 1), "2" to card("2", "Coffee", 2))
        val main = openCardPage()

        tap(main.findViewById<View>(R.id.fragment_carrier_nav_vip_card_sort_btn)!!)
        val sorter = next<SortVipCardActivity>(main)
        val list = sorter.findViewById<RecyclerView>(R.id.item_list)!!
        // Waits until both rows are bound, so children 0 and 1 exist for the drag.
        settleUntil { list.childCount == 2 }
        // the first card dragged by its handle below the second, let go
        drag(list.getChildAt(0).findViewById(R.id.leftIcon)!!, dy = list.getChildAt(1).bottom - list.getChildAt(0).top)
        tap(sorter.findViewById<View>(R.id.action_button)!!)
        ComposeScreen.settle(main)

        // After the drag, Bookshop ("1") must be saved with listnum 2 and Coffee ("2") with
        // listnum 1.
        assertEquals(listOf(2, 1), listOf("1", "2").map { backend.vipCards["1001"]!![it]!!.get("listnum").asInt })
        // The list on the main screen must follow the new order.
        assertEquals(listOf("Coffee", "Bookshop"), ComposeScreen.texts(main.window.decorView).filter { it == "Coffee" || it == "Bookshop" })
    }
}
