/*
 * Reports the window size in pixels, using WindowMetrics on API 30 and later and the deprecated
 * display metrics before that. Java callers reach it through the multifile class UiExtensionsKt.
 */
@file:JvmName("UiExtensionsKt")
@file:JvmMultifileClass

package tw.com.weltedor.invoice.util

import android.app.Activity
import android.os.Build
import android.util.Size

/** The activity window's size in pixels, for sizing dialogs against it. */
fun Activity.getWindowSize(): Size =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // These bounds include the system bars; the older branch can leave some of the system
        // decoration out.
        val bounds = windowManager.currentWindowMetrics.bounds
        Size(bounds.width(), bounds.height())
    } else {
        @Suppress("DEPRECATION")
        val metrics = android.util.DisplayMetrics().also { windowManager.defaultDisplay.getMetrics(it) }
        Size(metrics.widthPixels, metrics.heightPixels)
    }
