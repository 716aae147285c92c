/*
 * Joins two screen names as "a_b_tab_", and returns an empty string when either name is blank.
 */
package app.navigation

object TabNameFormatter {
    fun buildTabName(currentTabScreenName:String, newTabScreenName:String): String {
        return if (currentTabScreenName.isNotBlank() && newTabScreenName.isNotBlank())
            "${currentTabScreenName}_${newTabScreenName}_tab_"
        else
            ""
    }
}
