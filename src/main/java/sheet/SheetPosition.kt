package sheet

/** Where the home carrier sheet rests. */
enum class SheetPosition { Collapsed, Expanded }
