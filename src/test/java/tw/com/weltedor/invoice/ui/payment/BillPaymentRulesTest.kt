/*
 * Checks the ways a bill payment is held back: required fields, the bank's checks on card number
 * and amount, an unpaid bill, and the choice among one number's phone bills. It reuses the
 * BillPaymentScreens setup and helpers. It opens PaymentActivity directly on its bill list rather
 * than through the launcher. The assertions read the toasts, the field hints, the top fragment and
 * the backend's pending and recorded payments.
 */
package tw.com.weltedor.invoice.ui.payment

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.payment.PaymentRecordFragment
import app.payment.ui.CreditCardStep2Fragment
import app.ui.binding.CardSummaryBinding
import app.ui.binding.FormScrollBinding
import app.ui.binding.PaymentDetailBinding
import app.ui.binding.PaymentDetailBinding2
import app.ui.binding.RecyclerListBinding
import backend.payment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.customview.PaymentCheckBoxItemView
import tw.com.weltedor.invoice.databinding.ActivityPaymentBinding

/**
 * The rules a bill payment rests on: every empty field is asked for, the bank checks card number and amount, an unpaid
 * bill is refused; of a phone number's bills only the ticked ones are charged (a fee each) and paid.
 */
@RunWith(RobolectricTestRunner::class)
class BillPaymentRulesTest : BillPaymentScreens() {

    /** The bill list, as the bill_payment link opens it. */
    private fun billList(): PaymentActivity {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Builds PaymentActivity with step 8, skipping the launcher; settle is run before the
        // activity is returned.
        return Robolectric.buildActivity(PaymentActivity::class.java, Intent(app, PaymentActivity::class.java).putExtra("step", 8))
            .setup().get().also { settle() }
    }

    @Test
    fun everyEmptyFieldIsAskedForAndNothingIsSent() {
        val payment = billList()
        payment.tapRow("信用卡帳單")
        payment.tapRow("範例銀行")
        payment.binding<FormScrollBinding>().apply {
            nameInput.setText("4000123412341234")
            tap(submitButton)
            settle()
            // The filled card-number field keeps its own hint; only the empty fields get the
            // required-field hint.
            assertTrue(nameInput.hint.toString() != "此為必填欄位")
            listOf(codeInput, memoInput, amountInput).forEach { assertEquals("此為必填欄位", it.hint.toString()) }
        }
        assertTrue(payment.top() is CreditCardStep2Fragment)
        // An empty pending list means no payment reached the backend.
        assertTrue(backend.payment.pending.isEmpty())
    }

    @Test
    fun theBankChecksTheCardNumberAndTheAmount() {
        val payment = billList()
        // An eight-digit card number, half the sixteen used elsewhere, is answered with the
        // card-format toast.
        payment.enterCardBill("40001234", "3200")
        assertEquals("信用卡卡號格式錯誤", ShadowToast.getTextOfLatestToast())
        payment.binding<FormScrollBinding>().apply {
            // With a valid number and an amount of 0, the amount toast follows; here the amount is
            // set with setText rather than typed.
            nameInput.setText("4000123412341234"); amountInput.setText("0"); tap(submitButton)
        }
        settle()
        assertEquals("繳費金額錯誤", ShadowToast.getTextOfLatestToast())
        assertTrue(payment.top() is CreditCardStep2Fragment)
        assertTrue(backend.payment.pending.isEmpty())
    }

    @Test
    fun anUnpaidBillIsRefusedAndRecordedAsFailed() {
        val payment = billList()
        // This card is not marked paid, so the bank refuses it.
        payment.enterCardBill("4000123412341234", "3200")
        payment.binding<PaymentDetailBinding>().apply { agreeCheck.isChecked = true; tap(confirmButton) }
        settle()
        assertEquals("銀行未完成扣款，本次繳費未成功", ShadowToast.getTextOfLatestToast())
        assertTrue(payment.top() is CreditCardStep2Fragment)

        tap((payment.binding as ActivityPaymentBinding).paymentRecordMenu)
        settle()
        assertTrue(payment.top() is PaymentRecordFragment)
        val row = CardSummaryBinding.bind(payment.binding<RecyclerListBinding>().listView.getChildAt(0))
        // The refused payment is still recorded, and its footer reads the paymentStatus2Label
        // string.
        assertEquals(payment.getString(R.string.paymentStatus2Label), row.footerText.text.toString())
    }

    @Test
    fun onlyTheTickedPhoneBillsAreChargedAndPaid() {
        backend.payment.addTelecom("05", "範例電信")
        backend.payment.issuePhoneBill("05", "0922000111", 300, "2026/11/30")
        backend.payment.issuePhoneBill("05", "0922000111", 500, "2026/12/31")
        backend.payment.markPaid("05", "0922000111")
        val payment = billList()
        payment.enterPhoneBill("範例電信", "0922000111")
        payment.binding<PaymentDetailBinding2>().apply {
            // With both bills ticked at first, 300 plus 500 gives 800, and the bank fee of 15 per
            // bill gives 30 for two.
            assertEquals("$800" to "銀行轉出手續費 30元", itemOne.description.text.toString() to labelThree.text.toString())
            // The first checkbox row is the 300 bill; unticking it leaves 500 and a single fee of
            // 15.
            tap((container.getChildAt(0) as PaymentCheckBoxItemView).paymentCheck)
            assertEquals("$500" to "銀行轉出手續費 15元", itemOne.description.text.toString() to labelThree.text.toString())
            tap(checkBoxOne); tap(actionButton)
        }
        settle()
        // In the order the bills were issued, the 300 bill stays unpaid with status 0 and the 500
        // bill is paid with status 1.
        assertEquals(listOf(0, 1), backend.payment.phoneBills["05/0922000111"]!!.map { it["status"].asInt })
        assertEquals(500, backend.payment.records["1001"]!!.first()["amount"].asInt)
    }
}
