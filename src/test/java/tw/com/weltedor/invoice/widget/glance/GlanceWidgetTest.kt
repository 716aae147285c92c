package tw.com.weltedor.invoice.widget.glance

import android.app.Activity
import android.app.Application
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import res.R
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.widget.glance.carrier.BarcodeWidgetGlanceReceiver
import tw.com.weltedor.invoice.widget.glance.vipcard.BarcodeVipCardWidgetReceiver
import tw.com.weltedor.invoice.widget.glance.vipcard.ColumnVipCardWidgetReceiver
import tw.com.weltedor.invoice.widget.vipcard.VipCardWidget
import tw.com.weltedor.invoice.widget.vipcard.VipCardWidgetService
import tw.com.weltedor.invoice.widget.glance.vipcard.VerticalGridVipCardWidgetReceiver

/** J28: the widgets draw from the launcher's update (their work runs through WorkManager) and from a tap, inside their size. */
@RunWith(RobolectricTestRunner::class)
class GlanceWidgetTest : AppJobTest() {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val manager = AppWidgetManager.getInstance(app)

    /**
     * WorkManager lives on in the test JVM with an earlier test's app, and runs no work on the host (which leaves the
     * process name unset, so WorkManager takes itself for a secondary process): this test's app gets its own, which
     * runs work as on a device. Later tests get theirs again.
     */
    @Before
    fun startWorkManager() {
        forgetWorkManager()
        WorkManager.initialize(app, Configuration.Builder().setDefaultProcessName(app.packageName).build())
        // A launcher's host view holds the widget's views, and an update's list adapter reaches them there; the host here
        // re-applies an update of the same layout to views it holds unattached, which drops the list's adapter (the list
        // stays drawn empty: red on a busy machine, when an update without the cards drew first). It draws each anew.
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true)
        // A broadcast that names its receiver (the card work's update of the list widget) reaches that receiver alone on
        // a device; the host hands it to every widget receiver, and their updates ask for the card work again, for ever.
        // The launcher's updates go to the widgets by hand here ([place]).
        shadowOf(app).registeredReceivers.filter { it.intentFilter.hasAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE) }
            .map { it.broadcastReceiver }.filter { it !is VipCardWidget }.forEach(app::unregisterReceiver)
    }

    @After
    fun forgetWorkManager() {
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** The launcher places the widget (250 x 180 dp) and asks its receiver for a first update. */
    private fun place(id: Int, receiver: Class<out BroadcastReceiver>): Int {
        val provider = ComponentName(app, receiver)
        shadowOf(manager).addInstalledProvider(AppWidgetProviderInfo().apply { this.provider = provider })
        shadowOf(manager).bindAppWidgetId(id, provider)
        manager.updateAppWidgetOptions(id, Bundle().apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250); putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 250)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 180); putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 180)
        })
        return update(id, receiver)
    }

    /** The launcher's update of the widget. */
    private fun update(id: Int, receiver: Class<out BroadcastReceiver>): Int {
        val provider = ComponentName(app, receiver)
        // Delivered to this receiver alone, as the system does (the host hands a component's broadcast to every
        // receiver of the action, and its shared delivery of one broadcast to several receivers fails on goAsync).
        val delivery = Class.forName("org.robolectric.shadows.ShadowBroadcastPendingResult")
            .getDeclaredMethod("create", Int::class.java, String::class.java, Bundle::class.java, Boolean::class.java)
            .apply { isAccessible = true }.invoke(null, 0, null, null, false)
        val instance = receiver.getDeclaredConstructor().newInstance()
        BroadcastReceiver::class.java.getMethod("setPendingResult", BroadcastReceiver.PendingResult::class.java).invoke(instance, delivery)
        instance.onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(id)))
        return id
    }

    /** Lets the widgets' update work end (a request made while one runs is dropped) and the widget show [what]. */
    private fun awaitUpdates(what: () -> Boolean = { true }): Boolean {
        val work = WorkManager.getInstance(app)
        for (round in 0 until 100) {
            settle(5)
            if (listOf("UpdateVipCardWidgetWorker", "UpdateBarcodeWidgetWorker")
                    .flatMap { work.getWorkInfosForUniqueWork(it).get() }.all { it.state.isFinished } && what()) return true
        }
        return false
    }

    /**
     * Places the widget until it shows [what]. Its first update starts both Glance's note of the widget's receiver and
     * the card work, and the work may run first and find no widget of its kind; the launcher's next update finds it.
     */
    private fun placeShowing(id: Int, receiver: Class<out BroadcastReceiver>, what: (Int) -> Boolean): Int {
        place(id, receiver)
        if (!awaitUpdates { what(id) }) update(id, receiver).also { awaitUpdates { what(id) } }
        return id
    }

    /** The view and all below it, the rows its lists lay out too. */
    private fun View.all(): List<View> = listOf(this) + when (this) {
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).all() }
        else -> emptyList()
    }

    /**
     * The views the widget draws on the launcher: its view laid out in the widget's size ([place]), and of those the
     * ones shown with a size, wholly inside that size.
     */
    private fun drawn(id: Int): List<View> {
        val widget = shadowOf(manager).getViewFor(id) ?: return emptyList()
        val density = app.resources.displayMetrics.density
        val (width, height) = (250 * density).toInt() to (180 * density).toInt()
        widget.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        widget.layout(0, 0, width, height)
        return widget.all().filter { view ->
            val at = Rect(0, 0, view.width, view.height).also { (widget as ViewGroup).offsetDescendantRectToMyCoords(view, it) }
            view.visibility == View.VISIBLE && !at.isEmpty && at.left >= 0 && at.top >= 0 && at.right <= width && at.bottom <= height
        }
    }

    private fun texts(id: Int) = drawn(id).filterIsInstance<TextView>().map { it.text.toString() }

    private fun barcodes(id: Int) = drawn(id).filterIsInstance<ImageView>()
        .mapNotNull { (it.drawable as? BitmapDrawable)?.bitmap }.filter { it.width > it.height }

    /** The system starts the activity a tap sent (the host only notes it): the one the app's manifest declares for it. */
    private fun startSent() {
        val sent = shadowOf(app).nextStartedActivity ?: error("the tap started nothing")
        val declared = app.packageManager.resolveActivity(sent, 0)?.activityInfo ?: error("the app declares no activity for $sent")
        Robolectric.buildActivity(Class.forName(declared.name).asSubclass(Activity::class.java), sent).setup()
    }

    private fun memberWithACard() {
        signInMember(barcode = "/ABC1234")
        backend.vipCards["1001"] = linkedMapOf("1" to JsonObject().apply {
            addProperty("ci", "1"); addProperty("cnm", "Bookshop"); addProperty("cno", "88001234"); addProperty("btp", "code128")
            for (key in listOf("ctp", "unm", "uphn", "udesc", "cimg", "catename")) addProperty(key, "")
            addProperty("hexcode", "#FFFFFF"); addProperty("listnum", 1); addProperty("dpage", 0)
        })
    }

    @Test
    fun widgetsShowTheBarcodeAndTheCards() {
        memberWithACard()

        val carrier = placeShowing(11, BarcodeWidgetGlanceReceiver::class.java) { barcodes(it).isNotEmpty() }
        val vipWidgets = listOf(BarcodeVipCardWidgetReceiver::class.java, ColumnVipCardWidgetReceiver::class.java,
            VerticalGridVipCardWidgetReceiver::class.java).mapIndexed { i, receiver ->
            placeShowing(12 + i, receiver) { "88001234" in texts(it) }
        }

        assertEquals(1, barcodes(carrier).size)
        for (id in vipWidgets) assertTrue("widget $id: ${texts(id)}", "88001234" in texts(id))

        // A tap on a card of the list, as the launcher's view of the widget takes it (the row's fill-in on the list's
        // PendingIntent template), reaches the widget's callback through Glance's trampoline: the card's barcode replaces
        // the list.
        val column = vipWidgets[1]
        assertTrue(barcodes(column).isEmpty())
        drawn(column).single { it.hasOnClickListeners() }.performClick()
        startSent()
        awaitUpdates { barcodes(column).isNotEmpty() }
        assertEquals(listOf("Bookshop", "88001234"), texts(column))
        assertEquals(1, barcodes(column).size)

        // The member-card list widget (RemoteViews): its service's rows come from the cards the widgets' update loads.
        val rows = Robolectric.buildService(VipCardWidgetService::class.java).create().get().onGetViewFactory(Intent())
        rows.onCreate()
        awaitUpdates()
        rows.onDataSetChanged()
        assertEquals(1, rows.count)
        assertEquals("Bookshop", rows.getViewAt(0).apply(app, FrameLayout(app)).findViewById<TextView>(R.id.vipCardName)!!.text.toString())
    }
}
