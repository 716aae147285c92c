package tutorial

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/** What the widget tutorial shows: the video to play, and whether the screen stays on while it plays. */
class WidgetTutorialUiState {
    val videoUrl: MutableState<String> = mutableStateOf("")
    val keepScreenOn: MutableState<Boolean> = mutableStateOf(true)
}
