/*
 * Derives keyboard visibility from the decor view's IME insets, re-checking them on every global
 * layout. The listener is removed when the given lifecycle is destroyed.
 */
package app.lifecycle

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** Watches an activity's window for the soft keyboard. */
object ActivityViews {

    /**
     * Calls [listener] each time the keyboard's visibility changes, until [lifecycleOwner] is
     * destroyed.
     */
    fun observeVisibility(
        activity: Activity,
        lifecycleOwner: LifecycleOwner,
        listener: VisibilityCallback
    ) {
        val root: View = activity.window.decorView
        // The state at registration is the baseline, so the first layout pass reports nothing
        // unless visibility really changed.
        var visible = isKeyboardVisible(root)
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            val now = isKeyboardVisible(root)
            if (now != visible) {
                visible = now
                listener.onVisibilityChanged(now)
            }
        }
        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Without this removal, the view tree would keep the listener, and through it the
                // callback, after the owner is gone.
                root.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            }
        })
    }

    /**
     * When there are no root insets, as before the view is attached, the keyboard counts as
     * hidden.
     */
    private fun isKeyboardVisible(view: View): Boolean =
        ViewCompat.getRootWindowInsets(view)?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
}
