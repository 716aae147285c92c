/*
 * True for any size whose width and height are both Undefined.
 */
package app.size

fun Size.isUndefined(): Boolean {
    return this == Size.UNSPECIFIED
}
