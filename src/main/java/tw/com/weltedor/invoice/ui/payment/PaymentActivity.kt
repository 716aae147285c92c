package tw.com.weltedor.invoice.ui.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.payment.PaymentRecordFragment
import app.payment.step3.TelecomListFragment
import app.payment.ui.BankListFragment
import tw.com.weltedor.invoice.databinding.ActivityPaymentBinding

/**
 * Bill payment: the bill list (step 8 of a deep link) or the payment records (step 6), and the
 * steps of a credit-card or phone bill, each added over the previous one.
 */
class PaymentActivity : PaymentActivityBase() {

    override val screenContent: (LayoutInflater, ViewGroup?, Boolean) -> ActivityPaymentBinding =
        ActivityPaymentBinding::inflate

    override fun initScreen(savedInstanceState: Bundle?) {
        val binding = binding as ActivityPaymentBinding
        binding.toolbar.setNavigationOnClickListener { onBackPressedDispatcher.onBackPressed() }
        binding.paymentRecordMenu.setOnClickListener { showFragment(PaymentRecordFragment.newInstance()) }
        if (savedInstanceState == null) {
            val first: Fragment = when (intent.getIntExtra(EXTRA_STEP, STEP_BILLS)) {
                STEP_RECORDS -> PaymentRecordFragment.newInstance()
                else -> PaymentListFragment.create()
            }
            supportFragmentManager.beginTransaction().add(binding.paymentContainer.id, first).commit()
        }
    }

    /**
     * The bill list's choice: 0 credit-card bill, 2 phone bill, 6 payment records. The other
     * kinds have no step screens here.
     */
    fun setPaymentType(type: Int) {
        when (type) {
            0 -> showFragment(BankListFragment.newInstance())
            2 -> showFragment(TelecomListFragment.newInstance())
            6 -> showFragment(PaymentRecordFragment.newInstance())
        }
    }

    /** Adds a step over the current one; back returns to it. */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .add((binding as ActivityPaymentBinding).paymentContainer.id, fragment)
            .addToBackStack(null)
            .commit()
    }

    companion object {
        private const val EXTRA_STEP = "step"
        private const val STEP_RECORDS = 6
        private const val STEP_BILLS = 8

        fun start(context: Context, step: Int) {
            context.startActivity(Intent(context, PaymentActivity::class.java).putExtra(EXTRA_STEP, step))
        }
    }
}
