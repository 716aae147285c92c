package app.barcode.ui

/**
 * Wraps a click callback so it can be passed where a `() -> Unit` is expected.
 *
 * @param action The callback to run on click.
 */
class BarcodeClickAction(private val action: () -> Unit) : () -> Unit {

    /**
     * Runs the wrapped action.
     */
    fun runAction(){
        // Calls the callback given at construction.
        action.invoke()
    }

    /**
     * Lets the wrapper be passed wherever a plain () -> Unit is accepted.
     */
    override fun invoke(){
        runAction()
    }
}
