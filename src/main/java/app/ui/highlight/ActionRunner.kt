/*
 * Holds a callback; invokeAction runs it once per call.
 */
package app.ui.highlight

internal class ActionRunner(
    private val action: () -> Unit,
) {
    fun invokeAction() = action.invoke()
}
