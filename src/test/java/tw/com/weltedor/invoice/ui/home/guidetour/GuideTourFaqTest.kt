package tw.com.weltedor.invoice.ui.home.guidetour

import android.app.NotificationManager
import android.os.Looper
import android.provider.Settings
import androidx.lifecycle.ViewModelProvider
import app.home.HomeScreen
import app.snackbar.getHostState
import app.tour.BeginnerGuideUiAction
import app.tour.BeginnerGuideViewModel
import app.tour.TourType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNotificationManager
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.ui.book.ComposeScreen
import tw.com.weltedor.invoice.ui.home.guidetour.beginner.einvoice.EInvoiceTourActivity
import tw.com.weltedor.invoice.ui.home.guidetour.beginner.linkcarrier.LinkCarrierTourActivity
import tw.com.weltedor.invoice.ui.home.guidetour.beginner.scan.ScanTourActivity
import tw.com.weltedor.invoice.ui.home.guidetour.beginner.widget.WidgetTourActivity
import tw.com.weltedor.invoice.ui.widgettutorial.WidgetTutorialActivity

/** J28: the beginner's guide lists quick entries first, and a tap on a FAQ opens its page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp") // the guide is the home list's last section: composed only when on screen
class GuideTourFaqTest : AppJobTest() {

    /** The home tab of a signed-in member, its beginner guide's tile for [tour] picked. */
    private fun pickTour(tour: TourType, main: MainActivity = run { signInMember(); launchMain() }): MainActivity {
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single()
        ViewModelProvider(home)[BeginnerGuideViewModel::class.java].onUiAction(BeginnerGuideUiAction.TourSelected(tour))
        settle()
        return main
    }

    /** J16/J28: the home tab's beginner guide opens the tour a member picks. */
    @Test
    fun homeGuideOpensTheScanTour() {
        next<ScanTourActivity>(pickTour(TourType.ScanTour))
    }

    /** The link-carrier tour shows the member's carrier barcode; the widget tour's button shows how to add the widget. */
    @Test
    fun linkCarrierAndWidgetTours() {
        val main = pickTour(TourType.LinkCarrierTour)
        val link = next<LinkCarrierTourActivity>(main)
        assertTrue("/AB12+CD" in ComposeScreen.texts(link.window.decorView))
        link.onBackPressedDispatcher.onBackPressed()
        assertTrue(link.isFinishing)

        val widget = next<WidgetTourActivity>(pickTour(TourType.WidgetTour, main))
        ComposeScreen.click(widget.window.decorView, widget.getString(R.string.setWidgetButton))
        settle()
        next<WidgetTutorialActivity>(widget)
    }

    /** The e-invoice tour, picked from the tour list with the phone's notices off, its call to action tapped. */
    private fun eInvoiceTourWithNoticesOff(): Pair<ActivityController<EInvoiceTourActivity>, ShadowNotificationManager> {
        val main = pickTour(TourType.SaveInvoiceTour)
        val notices = shadowOf(main.getSystemService(NotificationManager::class.java))
        notices.setNotificationsEnabled(false)
        val tour = Robolectric.buildActivity(EInvoiceTourActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        settle()
        ComposeScreen.click(tour.get().window.decorView, tour.get().getString(R.string.einvoice_tour_cta))
        settle()
        return tour to notices
    }

    /** The e-invoice tour subscribes the member to invoice notices; with notices off it sends them to the settings first. */
    @Test
    fun eInvoiceTourSubscribesToInvoiceNotices() {
        val (tour, notices) = eInvoiceTourWithNoticesOff()
        ComposeScreen.click(ComposeScreen.windows().last(), tour.get().getString(R.string.dialog_go))
        settle()
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(tour.get()).nextStartedActivity.action)

        notices.setNotificationsEnabled(true) // turned on there; back on the tour the request goes on
        tour.pause().resume()
        settle()
        assertTrue(backend.members["1001"]!!.subscribed)
        assertEquals(tour.get().getString(R.string.einvoice_tour_snackbar_message), getHostState().currentSnackbarData?.visuals?.message)
    }

    /** Back on the tour with notices still off, the dialog asks again; turned on at the second visit to the settings, the request goes on. */
    @Test
    fun eInvoiceTourSubscribesAfterASecondVisitToTheSettings() {
        val (tour, notices) = eInvoiceTourWithNoticesOff()
        for (visit in 1..2) {
            ComposeScreen.click(ComposeScreen.windows().last(), tour.get().getString(R.string.dialog_go))
            settle()
            assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(tour.get()).nextStartedActivity.action)
            if (visit == 2) notices.setNotificationsEnabled(true) // left off at the first visit, turned on at the second
            tour.pause().resume()
            settle()
        }
        assertTrue(backend.members["1001"]!!.subscribed)
    }

    @Test
    fun faqTapOpensItsPage() {
        val activity = Robolectric.buildActivity(GuideTourActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity)[GuideTourViewModel::class.java]
        val items = viewModel.getUiState().items
        assertEquals(TourItem.QuickEntriesSection, items.first())

        val faq = items.filterIsInstance<TourItem.CommonFaq>().first()
        viewModel.onAction(GuideTourUiAction.FaqClick(faq))
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(faq.url, shadowOf(activity).nextStartedActivity.dataString)
    }
}
