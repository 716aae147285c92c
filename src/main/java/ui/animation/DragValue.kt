package ui.animation

/**
 * The anchors a draggable sheet settles at.
 */
enum class DragValue {
    Collapse,
    Expanded
}
