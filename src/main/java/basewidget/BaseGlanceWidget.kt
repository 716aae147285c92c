package basewidget

import androidx.glance.appwidget.GlanceAppWidget
import tw.com.weltedor.invoice.widget.glance.vipcard.VipCardWidgetType

/** A VIP-card Glance widget: its kind decides which updates reach it and what a tap sends. */
abstract class BaseGlanceWidget : GlanceAppWidget() {
    abstract val cardType: VipCardWidgetType
}
