package tw.com.weltedor.invoice.ui.home.guidetour

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J28: the beginner's guide lists quick entries first, and a tap on a FAQ opens its page. */
@RunWith(RobolectricTestRunner::class)
class GuideTourFaqTest {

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
