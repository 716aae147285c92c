/*
 * Wraps a no-argument lambda so that invoking this runs it.
 */
package app.prize.state

internal class InvokeAction(private val action: () -> Unit) : () -> kotlin.Unit {
    override fun invoke() = action.invoke()
}
