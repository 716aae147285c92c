/*
 * Finds http and https URLs in free text with a precompiled regex and returns them in order of
 * appearance; blank input gives an empty list.
 */
package tw.com.weltedor.invoice.util

import java.util.regex.Pattern

object UrlExtractor {
    private val urlPattern: Pattern =
        Pattern.compile(
            "(https?://[\\w-]+(\\.[\\w-]+)+(:\\d+)?(/[\\w-./?%&=]*)?)"
        )


    fun extractUrls(text: String): List<String> {
        val matchList = ArrayList<String>()
        if (text.isBlank()) return matchList
        val regexMatcher = urlPattern.matcher(text)
        while (regexMatcher.find()) {
            val match = regexMatcher.group()
            matchList.add(match)
        }
        return matchList
    }
}
