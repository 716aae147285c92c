/*
 * Tag entry pairing a display name with a URL, as a QATagBase subtype.
 */
package invoice.ui

data class CommonQATag(
    val tagName: String,
    val url: String
) : QATagBase() {

}
