/*
 * Reports from a composable whether the soft keyboard is visible, and its height in dp, by
 * listening to global layout changes on the current view. The effect adds a ViewTreeObserver
 * listener keyed on the view and removes it on dispose. Each layout pass measures the gap between
 * the root view height and the bottom of the window's visible frame. It then subtracts the gap
 * last seen while the keyboard was hidden.
 */
package app.snackbar

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.jvm.internal.Ref
import tw.com.weltedor.invoice.util.ScreenUtil

@Composable
fun KeyboardVisibilityEffect(onKeyboardShown: (isKeyboardVisible: Boolean, dp: Dp) -> Unit) {
    val view = LocalView.current
    // This baseline holder is captured by the listener and starts at 0 until a layout with the
    // keyboard closed is seen.
    val closedKeyboardHeight = Ref.IntRef()
    DisposableEffect(view) {
        return@DisposableEffect registerLayoutListener(
            view,
            closedKeyboardHeight,
            onKeyboardShown
        )
    }
}

private fun DisposableEffectScope.registerLayoutListener(
    view: View,
    closedKeyboardHeight: Ref.IntRef,
    onKeyboardShown: (isKeyboardVisible: Boolean, dp: Dp) -> Unit
): DisposableEffectResult {
    val listener = ViewTreeObserver.OnGlobalLayoutListener {
        checkKeyboardVisibility(
            view,
            closedKeyboardHeight,
            onKeyboardShown
        )
    }

    view.viewTreeObserver.addOnGlobalLayoutListener(listener)

    return object : DisposableEffectResult {
        override fun dispose() {
            // This runs when the view key changes or the composable leaves, so no listener stays
            // attached to the observer.
            view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }
}

private fun checkKeyboardVisibility(
    view: View,
    closedKeyboardHeight: Ref.IntRef,
    onKeyboardShown: (isKeyboardVisible: Boolean, dp: Dp) -> Unit
) {
    val rect = Rect()

    view.getWindowVisibleDisplayFrame(rect)

    val screenHeight = view.rootView.height
    // Example: a 2000 px root with a visible bottom of 1900 gives a 100 px gap, under the 300 px
    // threshold, so the keyboard counts as closed.
    val keypadHeight = screenHeight - rect.bottom
    // The keyboard counts as open once it covers more than 15% of the screen
    val isKeyboardVisible = keypadHeight > (screenHeight * 0.15)

    // While closed, remember the remaining inset as the baseline to subtract
    if (!isKeyboardVisible) {
        closedKeyboardHeight.element = keypadHeight
    }

    // With a 100 px baseline and a 900 px gap while open, 800 px is converted to dp; while closed
    // the value is always 0.
    onKeyboardShown(
        isKeyboardVisible,
        ScreenUtil.pxToDpInt(keypadHeight - closedKeyboardHeight.element).dp
    )
}
