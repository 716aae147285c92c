package ralvonex

/**
 * One form field of a carrier web page: the CSS selector of the input and the value to fill in.
 */
data class WebField(
    val selector: String = "",
    val value: String = "",
)
