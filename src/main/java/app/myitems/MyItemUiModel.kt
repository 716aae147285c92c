/*
 * Common fields shared by the theme, data-export and ticket row models.
 */
package app.myitems

interface MyItemUiModel {
    val belongingId: Int
    val title: String
    val imageUrl: Any?
    val dateString: String
}
