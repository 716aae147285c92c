/*
 * Derives a pixel size from a view's layout params or its measured size, and suspends when neither
 * is usable yet. getSize tries measureSize first. If either side resolves to null, it registers a
 * pre-draw listener that resumes with the first complete size and then removes itself. The
 * listener is also removed on cancellation.
 */
package app.size

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

interface ViewSizeResolver : SizeProvider {

    val view: View

    val includePadding: Boolean

    private val height: Dimension?
        get() = resolveDimension(
            layoutSize = view.layoutParams?.height ?: ViewGroup.LayoutParams.MATCH_PARENT,
            measuredSize = view.height,
            padding = if (includePadding) view.paddingTop + view.paddingBottom else 0
        )

    private val width: Dimension?
        get() = resolveDimension(
            layoutSize = view.layoutParams?.width ?: ViewGroup.LayoutParams.MATCH_PARENT,
            measuredSize = view.width,
            padding = if (includePadding) view.paddingLeft + view.paddingRight else 0
        )

    private fun measureSize(): Size? {
        val width = width ?: return null
        val height = height ?: return null
        return Size(width, height)
    }

    private fun resolveDimension(
        layoutSize: Int,
        measuredSize: Int,
        padding: Int,
    ): Dimension? {
        // WRAP_CONTENT gives Undefined rather than null, so the side counts as resolved and no
        // waiting happens.
        if (layoutSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return Dimension.Undefined
        }

        // Example: a layout size of 200 with padding 16+16 gives Px(168). MATCH_PARENT (-1) goes
        // negative here and falls through to the measured size.
        val layoutDimension = layoutSize - padding
        if (layoutDimension > 0) {
            return Dimension.Px(layoutDimension)
        }

        val viewDimension = measuredSize - padding
        if (viewDimension > 0) {
            return Dimension.Px(viewDimension)
        }

        // Null means the side is still unknown, such as a measured size of 0 before layout. This
        // makes getSize wait for a pre-draw pass.
        return null
    }

    // Waits for a pre-draw pass when the view has no usable size yet.
    override suspend fun getSize(): Size =
        measureSize() ?: suspendCancellableCoroutine { continuation ->
            val viewTreeObserver = view.viewTreeObserver
            val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {

                private var resumed = false

                override fun onPreDraw(): Boolean {
                    val size = measureSize()
                    if (size != null) {
                        removeListener(viewTreeObserver, this)
                        // The flag blocks a second resume if another pre-draw arrives before
                        // removal takes effect.
                        if (!resumed) {
                            resumed = true
                            continuation.resume(size)
                        }
                    }
                    // Returning true lets the draw proceed.
                    return true
                }
            }
            viewTreeObserver.addOnPreDrawListener(preDrawListener)

            continuation.invokeOnCancellation {
                removeListener(viewTreeObserver, preDrawListener)
            }
        }

    private fun removeListener(
        observer: ViewTreeObserver,
        listener: ViewTreeObserver.OnPreDrawListener
    ) {
        // A dead observer can't be used, so the view's current observer is asked instead.
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(listener)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(listener)
        }
    }
}
