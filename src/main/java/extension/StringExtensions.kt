package extension

/** [text] padded on the left with [padChar] to [length] characters. */
fun padLeft(text: String, length: Int, padChar: Char): String = text.padStart(length, padChar)
