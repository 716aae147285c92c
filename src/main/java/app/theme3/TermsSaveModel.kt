/*
 * Immutable record of a version, code and status, read only through getters.
 */
package app.theme3

data class TermsSaveModel(
    private val version: Float,
    private val code: String,
    private val status: Int
) {
    fun getCodeText(): String = code

    fun getStatusValue(): Int = status

    fun getVersionValue(): Float = version
}
