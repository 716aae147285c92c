/*
 * Two update policies; Defaults.animate picks Immediately when flag 128 is set.
 */
package animation;

public enum UpdatePolicy {
    Immediately,

    OnIterationFinish
}
