package scan

/** A term chip: its label and whether it is the selected term. */
data class SelectableNumber(
    val value: String,
    val selected: Boolean,
)
