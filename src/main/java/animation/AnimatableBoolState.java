package animation;

import T0.D1_2;

/**
 * Declares no members of its own beyond those of D1_2.
 */
public interface AnimatableBoolState extends D1_2 {
}
