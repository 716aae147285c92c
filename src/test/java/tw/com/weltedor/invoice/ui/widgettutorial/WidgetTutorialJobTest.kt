package tw.com.weltedor.invoice.ui.widgettutorial

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.widget.PinAppWidgetReceiver

/** J28 widget tutorial: where the launcher can't pin a widget, the carrier tab's widget button shows how to add one by hand. */
@RunWith(RobolectricTestRunner::class)
class WidgetTutorialJobTest : AppJobTest() {

    @Test
    fun widgetButtonShowsTheTutorialUntilAWidgetIsAdded() {
        signInMember()
        val main = launchMain()
        shadowOf(AppWidgetManager.getInstance(main)).setRequestPinAppWidgetSupported(false)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_carrier
        settle()
        tap(main.findViewById<View>(R.id.widget_setting_button)!!)
        val tutorial = next<WidgetTutorialActivity>(main)

        // The launcher tells the app a widget was added: the tutorial gives way to the main screen.
        main.sendBroadcast(Intent(main, PinAppWidgetReceiver::class.java))
        settle()
        assertTrue(tutorial.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(tutorial).nextStartedActivity.component!!.className)
    }
}
