package app.input

/**
 * Tells the current input source as its Int value (see InputSource).
 */
interface SourceProvider {
    val source: Int
}
