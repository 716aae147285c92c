/*
 * Builds the screens' Compose text styles through the private style helper, which fixes the system
 * default font and sets the size in sp, the weight (Normal unless given) and the line height
 * (unspecified unless given). Screens reach the styles three ways: functions on IconResources and
 * TextLayoutDefaults and at top level, which build a new TextStyle on each call; top-level vals;
 * and AppTypography's properties. Many role names resolve to the same size and weight. For
 * example, 14 sp Normal backs bodyStyle(), regular(), BodyM and AppTypography.body. No state is
 * shared, so changing one role means editing that role's own line.
 */
package app.theme2

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import app.resources2.R

// The app's text styles: one size and weight per role, on the system font.
private fun style(size: Int, weight: FontWeight = FontWeight.Normal, lineHeight: TextUnit = TextUnit.Unspecified) =
    TextStyle(fontFamily = FontFamily.Default, fontSize = size.sp, fontWeight = weight, lineHeight = lineHeight)

/**
 * The text styles the screens read by role (and the policy checkbox's icon).
 */
object IconResources {
    // Each function here builds a fresh TextStyle per call, and several names give equal results;
    // for example, titleTextStyle(), titleStyle() and boldFontFamily() all return 18 sp Bold.
    fun largeTitleTextStyle(): TextStyle = style(22, FontWeight.Bold)
    fun titleTextStyle(): TextStyle = style(18, FontWeight.Bold)
    fun titleStyle(): TextStyle = style(18, FontWeight.Bold)
    fun headlineText(): TextStyle = style(20, FontWeight.Bold)
    fun bodyStyle(): TextStyle = style(14)
    fun bodyText(): TextStyle = style(14)
    fun current(): TextStyle = style(14)
    fun regular(): TextStyle = style(14)
    fun regularFontFamily(): TextStyle = style(14)
    fun medium(): TextStyle = style(16, FontWeight.Medium)
    fun bold(): TextStyle = style(14, FontWeight.Bold)
    fun boldFontFamily(): TextStyle = style(18, FontWeight.Bold)
    fun primaryTextStyle(): TextStyle = style(16)
    fun secondaryTextStyle(): TextStyle = style(14)
    fun nameTextStyle(): TextStyle = style(16, FontWeight.Medium)
    fun descStyle(): TextStyle = style(14)
    fun messageTextStyle(): TextStyle = style(14)
    fun textStyle(): TextStyle = style(14, FontWeight.Medium)
    fun actionText(): TextStyle = style(14, FontWeight.Medium)
    fun actionTextStyle(): TextStyle = style(14, FontWeight.Bold)
    fun buttonStyle(): TextStyle = style(16, FontWeight.Medium)
    fun largeButtonTextStyle(): TextStyle = style(16, FontWeight.Medium)
    fun mediumButtonTextStyle(): TextStyle = style(14, FontWeight.Medium)
    // copy keeps the 14 sp Normal base and only adds the underline.
    fun linkStyle(): TextStyle = style(14).copy(textDecoration = TextDecoration.Underline)
    fun tabTextStyle(): TextStyle = style(14, FontWeight.Medium)
    // At 28 sp this is the largest size in the file.
    fun digitStyle(): TextStyle = style(28, FontWeight.Bold)
    fun numberFont(): TextStyle = style(24, FontWeight.Medium)
    fun clearFont(): TextStyle = style(16, FontWeight.Medium)
    fun barcodeTextStyle(): TextStyle = style(16, FontWeight.Bold)
    fun donateTextStyle(): TextStyle = style(16, FontWeight.Bold)
    fun pointTextStyle(): TextStyle = style(24, FontWeight.Bold)
    fun expireTextStyle(): TextStyle = style(12)
    // Returns a drawable resource id, not a TextStyle.
    fun policyIcon(): Int = R.drawable.ic_policy
}

/**
 * The styles the text field slots use.
 */
object TextLayoutDefaults {
    fun createStyle(): TextStyle = style(16)
    fun createLabelStyle(): TextStyle = style(14)
}

/**
 * The top-level vals are built once, when this file's class is first loaded, and every reader gets
 * the same instance.
 */
val titleTextStyle: TextStyle = style(18, FontWeight.Bold)
val bodyTextStyle: TextStyle = style(14)
val labelTextStyle: TextStyle = style(14, FontWeight.Medium)
val itemTextStyle: TextStyle = style(16)
val captionTextStyle: TextStyle = style(12)
val captionStyle: TextStyle = style(12)
val snackbarTextStyle: TextStyle = style(14)
val buttonTextLarge: TextStyle = style(16, FontWeight.Medium)
val buttonTextMedium: TextStyle = style(14, FontWeight.Medium)
val buttonTextSmall: TextStyle = style(12, FontWeight.Medium)
/**
 * BodyTextStyle and bodyTextStyle would both compile to a getBodyTextStyle getter on this file's
 * class. The JvmName renames this one's getter to getBodyTextStyleCapital, which is the name Java
 * callers must use.
 */
@get:JvmName("getBodyTextStyleCapital")
val BodyTextStyle: TextStyle = style(14)
val CoinTextStyle: TextStyle = style(16, FontWeight.Bold)

/**
 * Text styles by role, for screens that read them off one holder.
 */
object AppTypography {
    // These are built once with the object and match titleTextStyle, bodyTextStyle and
    // captionTextStyle in size and weight.
    val title: TextStyle = style(18, FontWeight.Bold)
    val body: TextStyle = style(14)
    val caption: TextStyle = style(12)
}

// Styles screens read under their own role names.
val BodyM: TextStyle = style(14)
/**
 * This avoids the same getter clash with bodyStyle below.
 */
@get:JvmName("getBodyStyleCapital")
val BodyStyle: TextStyle = style(14)
/**
 * This avoids the getter clash with captionStyle.
 */
@get:JvmName("getCaptionStyleCapital")
val CaptionStyle: TextStyle = style(12)
val HeaderTitleStyle: TextStyle = style(20, FontWeight.Bold)
val TitleStyle: TextStyle = style(18, FontWeight.Bold)
val ToolbarTitleStyle: TextStyle = style(18, FontWeight.Medium)
val bodyStyle: TextStyle = style(14)
/**
 * 13 sp is used only here.
 */
val chipTextStyle: TextStyle = style(13, FontWeight.Medium)
val headlineStyle: TextStyle = style(20, FontWeight.Bold)
val headlineTextStyle: TextStyle = style(20, FontWeight.Bold)
val ratingPromptTextStyle: TextStyle = style(16, FontWeight.Medium)
val sectionTitleStyle: TextStyle = style(16, FontWeight.Bold)
val sectionTitleTextStyle: TextStyle = style(16, FontWeight.Bold)
val smallTextStyle: TextStyle = style(12)
val subtitleTextStyle: TextStyle = style(14)
val itemDateStyle: TextStyle = style(12)
val itemTagStyle: TextStyle = style(12, FontWeight.Medium)
val itemTitleStyle: TextStyle = style(16, FontWeight.Medium)
/**
 * From here on the top-level functions build a new style on every call, unlike the vals above.
 */
fun bodyMediumStyle(): TextStyle = style(14, FontWeight.Medium)
fun getActionStyle(): TextStyle = style(14, FontWeight.Bold)
fun getSubtitleStyle(): TextStyle = style(14)
fun headlineMediumStyle(): TextStyle = style(18, FontWeight.Medium)
fun pageTitleTextStyle(): TextStyle = style(22, FontWeight.Bold)
fun prizeText(): TextStyle = style(16, FontWeight.Bold)
fun organizationCodeTextStyle(): TextStyle = style(14)
fun organizationNameTextStyle(): TextStyle = style(16, FontWeight.Medium)
fun sectionTextStyle(): TextStyle = style(14)
fun buttonTextStyle(): TextStyle = style(16, FontWeight.Medium)
