/*
 * Acts as a pass-through for notification taps and holds no screen of its own. A logged-in user is
 * routed by NotificationRouter, which is built lazily from the injected InvoiceSyncManager. Anyone
 * else goes through LaunchScreenActivity with the same extras.
 */
package tw.com.weltedor.invoice.firebase.fcm

import android.os.Bundle
import notification.NotificationRouter
import javax.inject.Inject
import app.invoice3.InvoiceSyncManager
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.ui.launchscreen.LaunchScreenActivity
import tw.com.weltedor.invoice.util.OpenTarget

/**
 * 當使用者點選通知時需要進行的處理會在這個 Activity 進行
 */
class NotificationClickActionActivity : NotificationActivityBase() {
    @Inject
    lateinit var invoiceSyncManager: InvoiceSyncManager

    private val helper by lazy {
        NotificationRouter(invoiceSyncManager)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (BaseActivity2.isLoggedIn()) {
            helper.route(
                activity = this,
                extras = intent.extras,
                finishCurrent = false
            )
        } else {
            LaunchScreenActivity.start(this, OpenTarget.PushType, intent.extras)
        }
        // This runs on both paths, and routing passes finishCurrent = false, so closing is left to
        // this line.
        finish()
    }

    companion object
}
