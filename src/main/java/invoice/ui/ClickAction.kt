package invoice.ui

/**
 * Wraps a click callback so it can be handed on as a function object.
 */
class ClickAction(private val action: () -> Unit) : () -> Unit {
    /**
     * Runs the stored callback once, adding no behaviour of its own.
     */
    override operator fun invoke() {
        action()
    }
}
