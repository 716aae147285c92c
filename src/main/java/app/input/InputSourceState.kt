/*
 * Keeps the current input source in Compose state, so readers recompose on change, and reports
 * each new source to the callback.
 */
package app.input

import androidx.compose.runtime.mutableStateOf

class InputSourceState(
    source: InputSource,
    private val onChange: (InputSource) -> Unit
) : SourceProvider {
    private val state = mutableStateOf(source)

    fun setSource(source: InputSource) {
        state.value = source
        onChange(source)
    }

    override val source: Int
        get() = state.value.source

}
