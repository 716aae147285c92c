/*
 * Wraps an integer code for where input comes from, with two predefined values and a readable name
 * for each.
 */
package app.input

@JvmInline
value class InputSource private constructor(private val _source: Int) {
    companion object {

        val touch = InputSource(1)

        val keyboard = InputSource(2)
    }

    val source: Int
        get() = _source

    override fun toString(): String {
        return when (this) {
            touch -> "Touch"
            keyboard -> "Keyboard"
            else -> "Error"
        }
    }
}
