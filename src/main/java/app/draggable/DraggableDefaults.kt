package app.draggable

import android.content.res.Resources
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.SpringSpec

/**
 * Defaults for the app's anchored drag states (the category page's bottom sheet): settle with a
 * spring, snap to the nearer anchor past half the distance, or on a fling faster than 125 dp/s.
 */
object DraggableDefaults {
    val animationSpec: AnimationSpec<Float> = SpringSpec()

    val positionalThreshold: (totalDistance: Float) -> Float = { totalDistance -> totalDistance * 0.5f }

    val velocityThreshold: () -> Float = { 125f * Resources.getSystem().displayMetrics.density }
}
