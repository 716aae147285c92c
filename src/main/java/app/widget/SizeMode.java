/*
 * Lists four size modes: Wrap, Fixed, Expand and MatchParent.
 */
package app.widget;

public enum SizeMode {
    Wrap,
    Fixed,
    Expand,
    MatchParent
}
