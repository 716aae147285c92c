package tw.com.weltedor.invoice

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import backend.InvoiceBackend
import firebase.server.FirebaseServer
import java.io.File
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import wallet.server.WalletServer

/**
 * Starts the program under Robolectric, its host here: the stand-in servers from stubs/, the
 * Application, the launcher activity, then each activity the screen on top starts, with a
 * screenshot of every screen in target/screenshots. Run on demand (README), not by `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartHarness {

    @Test
    fun start() {
        try {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
                ?: error("the manifest names no launcher activity")
            var intent: Intent? = launch
            var screen = 0
            while (intent != null && screen < MAX_SCREENS) {
                val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                val activity = Robolectric.buildActivity(cls, intent).setup().get()
                settle()
                shoot(activity, "%02d-%s".format(screen++, cls.simpleName))
                intent = shadowOf(activity).nextStartedActivity
            }
            println("start harness: $screen screen(s), screenshots in $OUT")
        } finally {
            wallet.stop()
            firebase.close()
            backend.stop()
        }
    }

    // The Application builds its API clients from these settings before the test runs: the servers start first.
    companion object {
        private const val MAX_SCREENS = 8
        private val OUT = File("target/screenshots")
        private val backend = InvoiceBackend()
        private val firebase = FirebaseServer()
        private val wallet = WalletServer()

        @JvmStatic
        @BeforeClass
        fun startServers() {
            backend.start()
            System.setProperty("firebase.remoteconfig.host", firebase.host())
            System.setProperty("firebase.firestore.host", firebase.host())
            wallet.start()
        }
    }

    private fun settle() {
        repeat(20) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    private fun shoot(activity: Activity, name: String) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        OUT.mkdirs()
        File(OUT, "$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
