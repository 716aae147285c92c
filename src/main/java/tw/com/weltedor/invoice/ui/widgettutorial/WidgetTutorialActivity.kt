/*
 * Plays a tutorial video on a Compose screen and turns the view model's navigation events into
 * finishing this activity. onCreate routes three inputs to WidgetTutorialViewModel: its event
 * flow, a widget pin success from EventBus, and the back button. The VideoView reports its
 * playback steps as UiAction.PlaybackStep. The view model's uiState supplies the video URL and
 * whether the screen stays on.
 */
package tw.com.weltedor.invoice.ui.widgettutorial

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import android.widget.VideoView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.lifecycleScope
import app.resources2.AppEvent
import app.resources2.ColorRes
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import res.R
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.util.EventBus

/**
 * Shows how to add the barcode widget by hand, for launchers that can't pin it in one step. A
 * widget pinned meanwhile takes the user back to the main screen.
 */
class WidgetTutorialActivity : InjectableWidgetTutorialActivity() {

    /**
     * Created lazily on first use and scoped to this activity, so it survives a configuration
     * change along with its uiState and eventFlow.
     */
    private val viewModel: WidgetTutorialViewModel by viewModels()

    /**
     * The padding is applied inside TutorialScreen after the background modifier, so the
     * background still fills the padded area.
     */
    override val contentSlot: @Composable (PaddingValues) -> Unit = { padding ->
        TutorialScreen(padding)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because this is collected in lifecycleScope, it runs until the activity is destroyed,
        // not just until it stops. An event that arrives while the screen is in the background
        // still finishes it.
        viewModel.eventFlow.onEach { event ->
            when (event) {
                WidgetTutorialViewModel.NavigationEvent.Finish -> finish()
                // MainActivity is started before finish, so the user lands on the main screen
                // rather than on whatever was below this one.
                WidgetTutorialViewModel.NavigationEvent.BackToMainScreen -> {
                    MainActivity.launch(this)
                    finish()
                }
            }
        }.launchIn(lifecycleScope)
        // A pin success only sets a flag; the view model decides when that becomes a navigation
        // event.
        EventBus.observe(this) { event ->
            if (event is AppEvent.PinAppWidgetSuccess) viewModel.setFinishRequested(true)
        }
        // This callback is always enabled, so a system back never finishes the activity by itself.
        // Back goes to the view model, which answers through eventFlow.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = viewModel.onUiAction(UiAction.Back)
        })
    }

    /**
     * Sent on every stop, including the stop that comes before a configuration change recreates
     * the activity.
     */
    override fun onStop() {
        super.onStop()
        viewModel.onUiAction(UiAction.Dismiss)
    }

    @Composable
    private fun TutorialScreen(padding: PaddingValues) {
        // The effect reruns whenever keepScreenOn changes, but it only ever clears
        // FLAG_KEEP_SCREEN_ON. A true value leaves the window flags as they are.
        val keepScreenOn = viewModel.uiState.keepScreenOn.value
        LaunchedEffect(keepScreenOn) {
            if (!keepScreenOn) window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(ColorRes.background))
                .padding(padding),
        ) {
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = { viewModel.onUiAction(UiAction.Close) }) {
                    Text(stringResource(R.string.widget_tutorial_close))
                }
            }
            Text(
                text = stringResource(R.string.widget_tutorial_title),
                modifier = Modifier.padding(horizontal = 16.dp),
            )
            // The update block below runs after the factory and again whenever url changes. An
            // empty URL skips setVideoURI, so nothing loads until the view model supplies one.
            val url = viewModel.uiState.videoUrl.value
            AndroidView(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(16.dp),
                factory = { context ->
                    VideoView(context).apply {
                        // Steps 1 and 2 are sent back to back in one callback, around start(), so
                        // the view model always sees "prepared" just before "playing".
                        setOnPreparedListener {
                            viewModel.onUiAction(UiAction.PlaybackStep(1))
                            start()
                            viewModel.onUiAction(UiAction.PlaybackStep(2))
                        }
                        setOnCompletionListener { viewModel.onUiAction(UiAction.PlaybackStep(3)) }
                        // A video that can't be played ends the steps like a finished one.
                        setOnErrorListener { _, _, _ ->
                            viewModel.onUiAction(UiAction.PlaybackStep(3))
                            // Returning true marks the error as handled. VideoView then shows no
                            // error dialog of its own and does not also call the completion
                            // listener, so step 3 is reported once.
                            true
                        }
                    }
                },
                update = { view -> if (url.isNotEmpty()) view.setVideoURI(Uri.parse(url)) },
            )
        }
    }

    companion object {
        /**
         * Starts the screen with no extras; everything it shows comes from its view model.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, WidgetTutorialActivity::class.java))
        }
    }
}
