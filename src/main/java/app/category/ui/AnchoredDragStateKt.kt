package app.category.ui

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import app.draggable.DraggableDefaults
import ui.animation.DragValue

/**
 * Create and [remember] the [AnchoredDragState] for the provided [initialValue].
 *
 * @param initialValue The initial value of the state.
 * @param animationSpec The default animation that will be used to animate to a new state.
 * @param decayAnimationSpec The decay animation passed to the underlying draggable state.
 * @param confirmValueChange Optional callback invoked to confirm or veto a pending state change.
 */
@Composable
fun rememberAnchoredDragState(
    initialValue: DragValue,
    animationSpec: AnimationSpec<Float> = DraggableDefaults.animationSpec,
    decayAnimationSpec: DecayAnimationSpec<Float> = rememberSplineBasedDecay(),
    confirmValueChange: (newValue: DragValue) -> Boolean = { true },
): AnchoredDragState {
    // This remember has no keys, so the draggable state is created once. Later changes to
    // initialValue, the specs or confirmValueChange never reach it.
    val state = remember {
        AnchoredDraggableState(
            initialValue,
            DraggableDefaults.positionalThreshold,
            DraggableDefaults.velocityThreshold,
            animationSpec,
            decayAnimationSpec,
            confirmValueChange
        )
    }
    // A new initialValue starts a fresh group, so the saveable wrapper is rebuilt. It still wraps
    // the same underlying state.
    return key(initialValue) {
        rememberSaveable(
            initialValue,
            animationSpec,
            confirmValueChange,
            saver = AnchoredDragState.Saver(state)
        ) {
            AnchoredDragState(state)
        }
    }
}
