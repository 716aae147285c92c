package tw.com.weltedor.invoice.ui.home.guidetour

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.home.HomeScreen
import app.tour.BeginnerGuideUiAction
import app.tour.BeginnerGuideViewModel
import app.tour.TourType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.ui.home.guidetour.beginner.scan.ScanTourActivity

/** J28: the beginner's guide lists quick entries first, and a tap on a FAQ opens its page. */
@RunWith(RobolectricTestRunner::class)
class GuideTourFaqTest : AppJobTest() {

    /** J16/J28: the home tab's beginner guide opens the tour a member picks. */
    @Test
    @Config(qualifiers = "h2000dp") // the guide is the home list's last section: composed only when on screen
    fun homeGuideOpensTheScanTour() {
        signInMember()
        val main = launchMain()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single()

        ViewModelProvider(home)[BeginnerGuideViewModel::class.java].onUiAction(BeginnerGuideUiAction.TourSelected(TourType.ScanTour))
        settle()

        next<ScanTourActivity>(main)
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
