package app.model

/**
 * The kind a mission card carries in its type field.
 */
enum class TaskCategory(val value: String) {
    Task("task"),
    Shop("shop")
}
