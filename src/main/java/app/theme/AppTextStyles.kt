/*
 * Shared, immutable text styles. Each style sets only size, weight or line height, so unset fields
 * such as color stay unspecified and come from the text call or the theme.
 */
package app.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Text styles of dialogs and sections.
 */
object AppTextStyles {
    val dialogTitle: TextStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold)
    val dialogMessage: TextStyle = TextStyle(fontSize = 14.sp, lineHeight = 20.sp)
    val sectionTitle: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium)
    val body: TextStyle = TextStyle(fontSize = 14.sp)
}
