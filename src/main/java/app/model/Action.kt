/*
 * Maps action strings to constants, and fromValue returns UNKNOWN for any unmatched string.
 */
package app.model

enum class Action(val value: String) {
    Go("go"),
    Collect("collect"),
    Clear("clear"),
    Lock("lock"),
    UNKNOWN("unknown");

    companion object {
        fun fromValue(state: String) = entries.find { it.value == state } ?: UNKNOWN
    }
}
