/*
 * Drives the bill-payment screens end to end under Robolectric, checking them against the test
 * backend's payment part. BillPaymentScreens is shared with the rules test. Before each test it
 * signs a member in and registers one bank whose card bills can be paid and one bank to pay from.
 * It also gives helpers that act like a user: the current step is the fragment added last, its
 * binding is read through BaseFragment, and list rows are found by their visible text. Each test
 * here opens the payment through the launcher's bill_payment link and walks the steps with these
 * helpers. It then checks both the screen reached and what the backend recorded under the key
 * "1001".
 */
package tw.com.weltedor.invoice.ui.payment

import android.app.Application
import android.view.KeyCharacterMap
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import android.content.Intent
import android.widget.TextView
import app.payment.PaymentRecordDetailFragment
import app.payment.PaymentRecordFragment
import app.payment.step3.PaymentStep3Fragment
import app.payment.step3.PhoneBillFragment
import app.payment.step3.PhoneBillFragment2
import app.payment.step3.TelecomListFragment
import app.payment.ui.CreditCardStep2Fragment
import app.payment.ui.CreditCardStep3Fragment
import app.payment.ui.PaymentStep4Fragment
import app.ui.binding.CardSummaryBinding
import app.ui.binding.FormScrollBinding
import app.ui.binding.InvoiceFormScrollBinding
import app.ui.binding.PaymentDetailBinding
import app.ui.binding.PaymentDetailBinding2
import app.ui.binding.ResultDetailBinding
import backend.payment
import com.google.android.material.button.MaterialButton
import com.google.gson.JsonObject
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.ui.book.ComposeScreen
import tw.com.weltedor.invoice.databinding.ActivityPaymentAttentionBinding
import tw.com.weltedor.invoice.databinding.ActivityPaymentBinding
import tw.com.weltedor.invoice.ui.base.BaseFragment
import tw.com.weltedor.invoice.ui.launchscreen.LaunchScreenActivity

/** The bill-payment screens as a user reaches them: a member, a bank whose card bills can be paid, a bank to pay from. */
abstract class BillPaymentScreens : AppJobTest() {

    @Before
    fun bankAndMember() {
        // Clears the process-wide default handler for uncaught exceptions, so no handler set
        // earlier receives the exceptions of threads started in this test.
        Thread.setDefaultUncaughtExceptionHandler(null)
        signInMember()
        // Bank 822 is the one whose card bills are listed; enterCardBill picks it by this name,
        // and the markPaid calls in the tests use the same code.
        backend.payment.addBank("822", "範例銀行")
        // Bank 700 is the only paying bank offered, so the saved-shortcut test expects the form to
        // show it in place of a bank that is not offered.
        backend.payment.addPayBank("700", "郵局", 15)
    }

    /** The launcher opened by a push's bill_payment link. */
    fun openBillPayment(): PaymentActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The package's own launch intent, so the launcher runs as it would from the home screen;
        // the !! fails the test if the package has no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!.putExtra("action_type", "bill_payment")
        // setup() takes the launcher through create, start and resume, so it reads the extra as on
        // a real start.
        val launcher = Robolectric.buildActivity(LaunchScreenActivity::class.java, intent).setup().get()
        settle()
        return next(launcher)
    }

    /**
     * The step on screen is taken to be the fragment added last; last() throws
     * NoSuchElementException if the activity holds no fragment.
     */
    fun PaymentActivity.top(): Fragment = supportFragmentManager.fragments.last()

    @Suppress("UNCHECKED_CAST")
    fun <B> PaymentActivity.binding(): B = (top() as BaseFragment<*>).getBinding() as B

    /** Taps the row of the current list whose texts include [text] (scrolled to, as the user would). */
    fun PaymentActivity.tapRow(text: String) {
        // Takes the first RecyclerView in depth-first order, so a screen with nested lists must
        // have the wanted list first.
        val list = top().requireView().findViewsOf(RecyclerView::class.java).first()
        // Walks the adapter positions in order and stops at the first bound row that has a
        // TextView containing text. If none matches, firstNotNullOf throws NoSuchElementException;
        // the !! fails if the list has no adapter.
        val row = (0 until list.adapter!!.itemCount).firstNotNullOf { position ->
            list.scrollToPosition(position)
            // Unless the list is measured and laid out, here at a fixed 1080 by 1920 pixels, it
            // binds no holder for the scrolled-to row, and findViewHolderForAdapterPosition
            // returns null.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(position)?.itemView
                ?.takeIf { row -> row.findViewsOf(android.widget.TextView::class.java).any { text in it.text.toString() } }
        }
        tap(row)
        settle()
    }

    /**
     * Collects the view itself and its descendants of type, depth first, with each parent before
     * its children; a view that is not a ViewGroup yields at most itself.
     */
    fun <T : View> View.findViewsOf(type: Class<T>): List<T> = buildList {
        if (type.isInstance(this@findViewsOf)) add(type.cast(this@findViewsOf))
        if (this@findViewsOf is android.view.ViewGroup) for (i in 0 until childCount) addAll(getChildAt(i).findViewsOf(type))
    }

    fun PaymentActivity.enterPhoneBill(telecom: String, mobile: String) {
        tapRow("電信帳單")
        tapRow(telecom)
        fillPhoneBill(mobile)
    }

    fun PaymentActivity.fillPhoneBill(mobile: String) {
        binding<InvoiceFormScrollBinding>().apply {
            // The second and third fields always get the same values; only the mobile number
            // varies between tests.
            clearEditOne.setText(mobile); clearEditTwo.setText("A123456789"); clearEditThree.setText("00012345678901")
            tap(actionButton)
        }
        settle()
    }

    /** Types [text] key by key, as a keyboard does: the field's own key listener takes or drops each key. */
    fun type(field: android.widget.TextView, text: String) =
        KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray()).forEach { field.dispatchKeyEvent(it) }

    fun PaymentActivity.enterCardBill(cardNo: String, amount: String) {
        tapRow("信用卡帳單")
        tapRow("範例銀行")
        fillCardBill(cardNo, amount)
    }

    fun PaymentActivity.fillCardBill(cardNo: String, amount: String) {
        // Fails at once if the bank list did not lead to the card form, instead of later at a
        // binding cast.
        assertTrue(top() is CreditCardStep2Fragment)
        binding<FormScrollBinding>().apply {
            nameInput.setText(cardNo); codeInput.setText("A123456789"); memoInput.setText("00012345678901")
            // The amount is cleared and then typed key by key, so the field's own key listener
            // sees each character; setText would go past it. Both "3,200" and "3200" are entered
            // this way.
            amountInput.setText(""); type(amountInput, amount)
            tap(submitButton)
        }
        settle()
    }

}

/** J24: a bill_payment link opens the bill payment; a credit-card bill is entered, confirmed past the attention box and recorded. */
@RunWith(RobolectricTestRunner::class)
class BillPaymentJobTest : BillPaymentScreens() {

    @Test
    fun aCardBillEnteredAndConfirmedIsRecorded() {
        // This card's bill at bank 822 is marked paid so that the confirmation succeeds; an
        // unmarked card is refused, as the second-bill test shows.
        backend.payment.markPaid("822", "4000123412341234")
        val payment = openBillPayment()
        payment.enterCardBill("4000123412341234", "3,200")
        assertTrue(payment.top() is CreditCardStep3Fragment)

        // The attention box gates the confirmation: nothing reaches the bank until it is ticked.
        tap(payment.binding<PaymentDetailBinding>().confirmButton)
        settle()
        // isNullOrEmpty passes both when the member has no record list yet and when the list is
        // empty.
        assertTrue(backend.payment.records["1001"].isNullOrEmpty())
        // The notice link opens the attention page; confirming it ticks the box.
        tap(payment.binding<PaymentDetailBinding>().titleText)
        // The attention page is a separate activity; its confirm button ticks the form's box once
        // control returns to the payment.
        next<PaymentAttentionActivity>(payment).apply { tap((binding as ActivityPaymentAttentionBinding).confirmButton) }
        settle()
        payment.binding<PaymentDetailBinding>().apply { assertTrue(agreeCheck.isChecked); tap(confirmButton) }
        settle()
        assertTrue(payment.top() is PaymentStep4Fragment)

        // The toolbar's record menu switches the same activity to the record list.
        tap((payment.binding as ActivityPaymentBinding).paymentRecordMenu)
        settle()
        assertTrue(payment.top() is PaymentRecordFragment)
        // The first child of the record list is this payment's row, the only one recorded;
        // CardSummaryBinding binds to its views to read the title and the amount.
        val row = CardSummaryBinding.bind((payment.binding<app.ui.binding.RecyclerListBinding>().listView.getChildAt(0)))
        assertEquals("範例銀行帳單繳費", row.valueText.text.toString())
        assertEquals("$3,200", row.titleText.text.toString())
        assertEquals(1, backend.payment.records["1001"]!!.first()["status"].asInt)
    }

    @Test
    fun backOnTheBillListClosesThePayment() {
        val payment = openBillPayment()
        // Back on the first screen of the payment closes the activity instead of going to an
        // earlier step.
        payment.onBackPressedDispatcher.onBackPressed()
        settle()
        assertTrue(payment.isFinishing)
    }

    @Test
    fun theCardBillFormShowsEachFieldApartAndLargeEnoughToTap() {
        val payment = openBillPayment()
        payment.tapRow("信用卡帳單")
        // The bank list is added over the bill list: it hides it.
        assertTrue(payment.top().requireView().background != null)
        payment.tapRow("範例銀行")
        val form = payment.binding<FormScrollBinding>()
        val fields = listOf(form.nameInput, form.codeInput, form.amountInput, form.memoInput)
        fields.forEach {
            // Each field needs a hint, a height of at least 48 dp (126 pixels at density 2.625)
            // and more than half the form's width.
            assertTrue(it.hint.isNotEmpty() && it.height >= 48 * it.resources.displayMetrics.density && it.width > form.root.width / 2)
        }
        // getLocationInWindow fills x at index 0 and y at index 1; only y is kept.
        val tops = fields.map { IntArray(2).also(it::getLocationInWindow)[1] }
        // A field's bottom must not pass the next field's top: a field at y 300 that is 126 high
        // needs the next one at y 426 or lower.
        fields.zip(tops).zipWithNext { (a, top), (_, next) -> assertTrue(top + a.height <= next) }
        assertEquals("下一步", form.submitButton.text.toString())
    }

    @Test
    fun aSecondCardBillAfterARefusedOneReachesItsOwnOutcome() {
        // Only the second card is marked paid; the first card is left unpaid, so the bank refuses
        // it.
        backend.payment.markPaid("822", "4000567856785678")
        val payment = openBillPayment()
        payment.enterCardBill("4000111122223333", "3200")
        // The box is ticked directly instead of through the attention page, which the first test
        // covers.
        payment.binding<PaymentDetailBinding>().apply { agreeCheck.isChecked = true; tap(confirmButton) }
        settle()
        // Refused (not paid): back on the form, whose paying-bank spinner reads the bank's name; a second bill is entered.
        assertTrue(payment.top() is CreditCardStep2Fragment)
        // selectedView is the spinner's shown row, a TextView here; bank 700 is the only paying
        // bank added in the setup.
        assertEquals("郵局", (payment.binding<FormScrollBinding>().typeSpinner.selectedView as TextView).text.toString())
        payment.fillCardBill("4000567856785678", "1800")
        assertTrue(payment.top() is CreditCardStep3Fragment)
        payment.binding<PaymentDetailBinding>().apply {
            // detailItemTwo shows the second card's number, so the confirmation is for the new
            // bill and not the refused one.
            assertEquals("4000567856785678", detailItemTwo.description.text.toString())
            agreeCheck.isChecked = true; tap(confirmButton)
        }
        settle()
        assertTrue(payment.top() is PaymentStep4Fragment)
        // Read as (status, amount), the first two records are the paid 1800 with status 1, then
        // the refused 3200 with status 2.
        assertEquals(listOf(1 to 1800, 2 to 3200), backend.payment.records["1001"]!!.take(2).map { it["status"].asInt to it["amount"].asInt })
    }

    @Test
    fun aPhoneBillIsFetchedAndPaid() {
        backend.payment.addTelecom("04", "範例電信")
        // One bill of 599 for this number at telecom 04; markPaid on the next line lets its
        // payment go through.
        backend.payment.issuePhoneBill("04", "0912345678", 599, "2026/12/31")
        backend.payment.markPaid("04", "0912345678")
        val payment = openBillPayment()
        payment.enterPhoneBill("範例電信", "0912345678")
        assertTrue(payment.top() is PaymentStep3Fragment)
        payment.binding<PaymentDetailBinding2>().apply {
            assertEquals("$599", itemOne.description.text.toString())
            tap(checkBoxOne); tap(actionButton)
        }
        settle()

        assertTrue(payment.top() is PhoneBillFragment2)
        // Gathers every text in the result's detail layout, so the assertion does not depend on
        // which row holds which text.
        val shown = payment.binding<ResultDetailBinding>().detailLayout.findViewsOf(TextView::class.java).map { it.text.toString() }
        assertTrue(shown.toString(), "繳費狀態：交易成功" in shown && "$599" in shown)
        // Phone bills are keyed by telecom code and number joined by a slash; the single bill now
        // has status 1.
        assertEquals(1, backend.payment.phoneBills["04/0912345678"]!!.single()["status"].asInt)
        // The member's first record is the phone payment, with type 3 and amount 599.
        backend.payment.records["1001"]!!.first().apply { assertEquals(3, this["type"].asInt); assertEquals(599, this["amount"].asInt) }
    }

    @Test
    fun aSecondNumbersPhoneBillShowsItsOwnSteps() {
        backend.payment.addTelecom("06", "樣本電信")
        backend.payment.issuePhoneBill("06", "0911111111", 450, "2026/12/31")
        backend.payment.issuePhoneBill("06", "0922222222", 399, "2026/12/31")
        // Only the first number is marked paid; for the second number the test stops at the detail
        // step, before any payment.
        backend.payment.markPaid("06", "0911111111")
        val payment = openBillPayment()
        payment.enterPhoneBill("樣本電信", "0911111111")
        payment.binding<PaymentDetailBinding2>().apply { tap(checkBoxOne); tap(actionButton) }
        settle()
        assertTrue(payment.top() is PhoneBillFragment2)

        // Back from the result to the form, then the second number's bill.
        repeat(2) { payment.onBackPressedDispatcher.onBackPressed(); settle() }
        // Refilling the same form with the second number must fetch that number's own bill of 399,
        // not the first number's 450.
        payment.fillPhoneBill("0922222222")
        assertTrue(payment.top() is PaymentStep3Fragment)
        assertEquals("$399", payment.binding<PaymentDetailBinding2>().itemOne.description.text.toString())
    }

    @Test
    fun aSavedPhoneBillWhoseBankIsNoLongerOfferedIsSent() {
        backend.payment.addTelecom("05", "範本電信")
        backend.payment.issuePhoneBill("05", "0933333333", 520, "2026/12/31")
        // a phone bill saved earlier, paid from a bank the service no longer offers
        backend.payment.shortcuts.getOrPut("1001") { Collections.synchronizedList(mutableListOf()) }.add(JsonObject().apply {
            addProperty("scid", 90); addProperty("comid", "05"); addProperty("comname", "範本電信"); addProperty("img", "")
            addProperty("billdesc", ""); addProperty("billacc", "0933333333"); addProperty("pbankid", "812"); addProperty("pbankacc", "00098765432101")
        })
        val payment = openBillPayment()
        payment.tapRow("電信帳單")
        payment.tapRow("0933333333")
        payment.binding<InvoiceFormScrollBinding>().apply {
            // The form shows bank 700, the one bank offered, in place of the saved bank 812.
            assertEquals("700 郵局", labelTwo.text.toString())
            // Only the second field is filled; the mobile number and the bank come from the
            // shortcut.
            clearEditTwo.setText("A123456789"); tap(actionButton)
        }
        settle()
        assertTrue(payment.top() is PaymentStep3Fragment)
        assertEquals("$520", payment.binding<PaymentDetailBinding2>().itemOne.description.text.toString())
    }

    @Test
    fun thePhoneBillsOpenedAgainListTheTelecoms() {
        backend.payment.addTelecom("07", "試用電信")
        val payment = openBillPayment()
        payment.tapRow("電信帳單")
        payment.tapRow("試用電信")
        assertTrue(payment.top() is PhoneBillFragment)
        // back to the bill list, and the phone bills again: the telecoms are listed for a choice
        repeat(2) { payment.onBackPressedDispatcher.onBackPressed(); settle() }
        payment.tapRow("電信帳單")
        // On the second entry the list of telecoms is shown again, not the form used last time.
        assertTrue(payment.top() is TelecomListFragment)
    }

    @Test
    fun aTuitionReceiptIsDownloadedFromTheRecords() {
        // A paid tuition record of 25000 for member 1001, listed under the tuition row.
        backend.payment.payTuition("1001", "範例大學", "王*明", "8800123", 25000)
        val payment = openBillPayment()
        tap((payment.binding as ActivityPaymentBinding).paymentRecordMenu)
        settle()
        payment.tapRow("學雜費")
        assertTrue(payment.top() is PaymentRecordDetailFragment)

        // The toolbar's menu offers the download; its pick hands the receipt to the viewer and closes the screen.
        tap((payment.binding as ActivityPaymentBinding).paymentRecordMenu)
        settle() // the pop-up is drawn before a finger picks from it
        // The pop-up is the last window open; its single MaterialButton is the download choice,
        // and single() fails if there are none or more than one.
        tap(ComposeScreen.windows().last().findViewsOf(MaterialButton::class.java).single())
        settle()
        // Robolectric records the started intent instead of launching the viewer.
        val viewer = shadowOf(payment).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        // The intent's data is a URL the test process can read; the receipt text must contain the
        // school's name and the amount.
        val receipt = java.net.URL(viewer.dataString).readText()
        assertTrue(receipt, "範例大學" in receipt && "25000" in receipt)
        assertTrue(payment.isFinishing)
    }
}
