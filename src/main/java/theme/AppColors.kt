package theme

import tw.com.weltedor.invoice.R

/**
 * Colour resources of a my-items row (background, separator, title and date text).
 */
object AppColors {
    val itemBackground = R.color.card
    val dividerColor = R.color.divider
    val titleColor = R.color.text_primary
    val subtitleColor = R.color.text_secondary
}
