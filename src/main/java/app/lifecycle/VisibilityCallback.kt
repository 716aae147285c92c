package app.lifecycle

/** Told when the soft keyboard appears or goes away. */
interface VisibilityCallback {
    fun onVisibilityChanged(visible: Boolean)
}
