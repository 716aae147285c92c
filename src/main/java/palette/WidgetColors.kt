package palette

import androidx.glance.unit.ColorProvider
import res.R

/** Colours of the Glance widgets. */
object WidgetColors {
    val widgetBackground = ColorProvider(R.color.widget_background)
}
