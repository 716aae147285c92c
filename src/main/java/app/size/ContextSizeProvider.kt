/*
 * Reports a square size whose sides both equal the longer edge of the display, read from the
 * context's display metrics.
 */
package app.size

import android.content.Context
import kotlin.math.max

class ContextSizeProvider constructor(private val context: Context) :
    SizeProvider {
    override suspend fun getSize(): Size {
        val metrics = context.resources.displayMetrics
        val widthPx = max(metrics.widthPixels, metrics.heightPixels).px
        // Height reuses the width, so the result is the same in portrait and landscape.
        val heightPx = widthPx
        val size = Size(widthPx, heightPx)
        return size
    }

    override fun equals(other: Any?): Boolean {
        return this === other || other is ContextSizeProvider
                && context == other.context
    }

    override fun hashCode(): Int {
        return context.hashCode()
    }
}
