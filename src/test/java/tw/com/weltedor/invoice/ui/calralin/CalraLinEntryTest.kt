/*
 * Signs in a member, opens the main screen and sends it the two gestures that could open the
 * behaviour-log viewer: a long back press and a cancelled touch. With the feature toggle off, none
 * of the activities the main screen started may be that viewer.
 */
package tw.com.weltedor.invoice.ui.calralin

import android.view.KeyEvent
import android.view.MotionEvent
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.ui.login.ignoreAttributionSdkFailures
import tw.com.weltedor.invoice.util.FeatureToggle

/** J30: the behaviour-log viewer's entries (long back press, a cancelled touch) stay closed while its toggle is off. */
@RunWith(RobolectricTestRunner::class)
class CalraLinEntryTest : AppJobTest() {

    @Before
    fun quietAttributionSdk() = ignoreAttributionSdkFailures()

    @Test
    fun behaviourLogStaysClosedWhileTheToggleIsOff() {
        signInMember()
        val main = launchMain()
        main.onKeyLongPress(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        // ACTION_CANCEL at the origin, with no move or lift first.
        main.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0f, 0f, 0))
        settle()

        // Checks that the toggle really is off, because otherwise the viewer's absence would prove
        // nothing.
        assertFalse(FeatureToggle.INSTANCE.isEnabled())
        // Drains every started intent until nextStartedActivity gives null, so a viewer start
        // anywhere in the queue fails the test, not only the latest one.
        val started = generateSequence { shadowOf(main).nextStartedActivity }.map { it.component?.className }.toList()
        assertFalse(CalraLinActivity::class.java.name in started)
    }
}
