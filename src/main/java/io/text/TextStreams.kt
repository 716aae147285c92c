package io.text

import java.io.BufferedReader
import java.io.Reader
import java.io.StringWriter
import java.io.Writer
import kotlin.sequences.Sequence
import kotlin.sequences.constrainOnce

/**
 * Returns the total as a Long so a count past Int.MAX_VALUE chars does not overflow. Neither
 * stream is closed or flushed here.
 */
public fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    // read returns -1 only at end of stream; a read of zero chars just loops again.
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}

public fun Reader.forEachLine(action: (String) -> Unit): Unit =
        useLines { it.forEach(action) }

/**
 * Returns a sequence of the lines of this reader; it can be iterated only once.
 */
public fun BufferedReader.lineSequence(): Sequence<String> = generateSequence { readLine() }.constrainOnce()

/**
 * Reads this reader content as a list of lines.
 *
 * Do not use this function for huge files.
 */
public fun Reader.readLines(): List<String> {
    // Holds every line in memory at once; an empty reader gives an empty list.
    val result = ArrayList<String>()
    forEachLine { result.add(it) }
    return result
}

/**
 * Reads the entire content of this reader as a String.
 *
 * @return a String containing the entire stream.
 */
public fun Reader.readText(): String {
    // The whole content is buffered in memory before the String is built.
    val sw = StringWriter()
    copyTo(sw)
    return sw.toString()
}
