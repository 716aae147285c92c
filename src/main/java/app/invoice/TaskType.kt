/*
 * Maps task display types to their string values; `fromValue` parses a string into one.
 */
package app.invoice

enum class TaskType(val value: String) {
  ANIMATED_ICON("animated_icon"),
  STATIC_ICON("static_icon"),
  BANNER("banner");

  companion object {
    fun fromValue(name: String): TaskType {
      // An unmatched string falls back to ANIMATED_ICON.
      return entries.find { it.value == name } ?: ANIMATED_ICON
    }
  }
}
