/*
 * Drives a widget tutorial screen. On construction it picks one of eight video URLs from the
 * device manufacturer, dark mode and a feature toggle, and stores the URL in the lazily built ui
 * state. UI actions become navigation events through emitEvent, and a flag set from outside
 * decides whether a dismissal finishes the screen.
 */
package tw.com.weltedor.invoice.ui.widgettutorial

import android.os.Build
import tutorial.WidgetTutorialUiState
import tw.com.weltedor.invoice.ui.base.ApiViewModel
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.FeatureToggle

class WidgetTutorialViewModel : ApiViewModel() {

    sealed class NavigationEvent : ApiViewModel.ViewEvent() {
        data object BackToMainScreen : NavigationEvent()
        data object Finish : NavigationEvent()
    }

    /**
     * Stays false until setFinishRequested(true); while false, a Dismiss action emits nothing.
     */
    private var finishRequested = false

    private val uiStateLazy = lazy { createUiState() }

    private val stagingOppoDarkUrl =
        "https://staging-cdn.app.example/videos/android_oppo_dark_mode.mp4"
    private val oppoDarkUrl =
        "https://cdn.app.example/videos/android_oppo_dark_mode.mp4"
    private val stagingOppoLightUrl =
        "https://staging-cdn.app.example/videos/android_oppo_light_mode.mp4"
    private val oppoLightUrl =
        "https://cdn.app.example/videos/android_oppo_light_mode.mp4"
    private val stagingNormalDarkUrl =
        "https://staging-cdn.app.example/videos/android_normal_dark_mode.mp4"
    private val normalDarkUrl =
        "https://cdn.app.example/videos/android_normal_dark_mode.mp4"
    private val stagingNormalLightUrl =
        "https://staging-cdn.app.example/videos/android_normal_light_mode.mp4"
    private val normalLightUrl =
        "https://cdn.app.example/videos/android_normal_light_mode.mp4"

    init {
        // Reading uiState here forces the lazy state to be created, so the URL is already set when
        // construction ends.
        uiState.videoUrl.value = selectVideoUrl()
    }

    val uiState: WidgetTutorialUiState
        get() = uiStateLazy.value

    private fun createUiState(): WidgetTutorialUiState {
        return WidgetTutorialUiState()
    }

    private fun selectVideoUrl(): String {
        // Dark mode is read once, at construction, so a later theme switch does not change the
        // chosen URL.
        val isDarkMode = BaseActivity2.getInstance().isDarkMode()
        // Case-sensitive substring match on the manufacturer; every other maker gets the normal
        // videos.
        return if (Build.MANUFACTURER.contains("OPPO")) {
            if (isDarkMode) {
                select(stagingOppoDarkUrl, oppoDarkUrl)
            } else {
                select(stagingOppoLightUrl, oppoLightUrl)
            }
        } else {
            if (isDarkMode) {
                select(stagingNormalDarkUrl, normalDarkUrl)
            } else {
                select(stagingNormalLightUrl, normalLightUrl)
            }
        }
    }

    private fun select(stagingUrl: String, defaultUrl: String): String {
        // True from isDefaultEnabled picks the staging URL, false the other.
        return if (FeatureToggle.INSTANCE.isDefaultEnabled()) stagingUrl else defaultUrl
    }

    fun onUiAction(uiAction: UiAction) {
        when (uiAction) {
            is UiAction.Close -> emitEvent(NavigationEvent.Finish)
            is UiAction.Back -> emitEvent(NavigationEvent.BackToMainScreen)
            is UiAction.PlaybackStep -> onPlaybackStep(uiAction.step)
            is UiAction.Dismiss -> {
                if (finishRequested) emitEvent(NavigationEvent.Finish)
            }
        }
    }

    fun setFinishRequested(value: Boolean) {
        finishRequested = value
        // Setting true also sends the user back to the main screen at once; setting false emits
        // nothing.
        if (value) emitEvent(NavigationEvent.BackToMainScreen)
    }

    private fun onPlaybackStep(step: Int) {
        // Only step 3 clears keepScreenOn; every other step leaves it untouched.
        if (step == 3) {
            uiState.keepScreenOn.value = false
        }
    }
}
