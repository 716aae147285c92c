package animation;

import androidx.compose.runtime.MutableState;

/**
 * Declares no members of its own beyond those of MutableState.
 */
public interface AnimatableBoolState extends MutableState {
}
