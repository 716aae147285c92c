package app.prize.state

import androidx.compose.runtime.DisposableEffectResult
import kotlin.reflect.KFunction1

/**
 * Each dispose sends exactly one SharingAction.OnReset to onEvent.
 */
class DisposeCallback(private val onEvent: KFunction1<SharingAction, kotlin.Unit>) : DisposableEffectResult {
    override fun dispose() = onEvent.invoke(SharingAction.OnReset)
}
