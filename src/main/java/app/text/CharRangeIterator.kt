/*
 * Yields chars from start to end inclusive, moving by step; a range that runs against the step's
 * sign starts empty.
 */
package app.text

import java.util.NoSuchElementException

internal class CharRangeIterator(start: Char, end: Char, private val step: Int) : CharIterator() {
    private val end = end.code
    private var hasRemaining = if (step > 0) start.code <= this.end else start.code >= this.end
    private var next = if (hasRemaining) start.code else this.end

    override fun hasNext(): Boolean = hasRemaining

    override fun nextChar(): Char {
        val value = next
        // Hitting end emits it once, and any later call throws: 'a' to 'c' by 1 yields a, b, c.
        if (value == end) {
            if (!hasRemaining) throw NoSuchElementException()
            hasRemaining = false
        } else {
            next += step
        }
        return value.toChar()
    }
}
