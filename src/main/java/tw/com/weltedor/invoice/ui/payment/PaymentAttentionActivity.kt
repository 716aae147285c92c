/*
 * Shows the payment notice in a view-binding layout with a toolbar and a confirm button.
 * Confirming posts an app-wide event and closes. The toolbar's back closes without posting, so
 * only confirmation reaches listeners.
 */
package tw.com.weltedor.invoice.ui.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.resources2.AppEvent
import tw.com.weltedor.invoice.databinding.ActivityPaymentAttentionBinding
import tw.com.weltedor.invoice.util.EventBus

/**
 * The bill-payment notice the payment steps link to ("注意事項"); confirming it ticks the step's
 * attention box (PaymentAttentionConfirmed) and returns there.
 */
class PaymentAttentionActivity : PaymentAttentionActivityBase() {

    override val screenContent: (LayoutInflater, ViewGroup?, Boolean) -> ActivityPaymentAttentionBinding =
        ActivityPaymentAttentionBinding::inflate

    override fun initScreen(savedInstanceState: Bundle?) {
        (binding as ActivityPaymentAttentionBinding).toolbar.setNavigationOnClickListener { finish() }
        (binding as ActivityPaymentAttentionBinding).confirmButton.setOnClickListener {
            // Posted before finish, so the event is out by the time the previous screen returns to
            // the front.
            EventBus.post(AppEvent.PaymentAttentionConfirmed)
            finish()
        }
    }

    /**
     * Holds the start helper; callers write PaymentAttentionActivity.launcher.start(context).
     */
    object launcher {
        fun start(context: Context) {
            context.startActivity(Intent(context, PaymentAttentionActivity::class.java))
        }
    }
}
