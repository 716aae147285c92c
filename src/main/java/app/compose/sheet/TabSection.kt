package app.compose.sheet

/**
 * A list item that starts a section and gives its title to the section tab row.
 */
interface TabSection {
    fun title(): String
}
