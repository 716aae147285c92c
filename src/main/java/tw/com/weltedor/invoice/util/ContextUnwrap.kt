package tw.com.weltedor.invoice.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The Activity a context wraps (through any ContextWrapper layers), or the innermost base
 * context when there is none.
 */
fun unwrapBaseContext(context: Context): Context {
    var current = context
    while (current !is Activity && current is ContextWrapper) {
        val base = current.baseContext ?: break
        if (base === current) break
        current = base
    }
    return current
}
