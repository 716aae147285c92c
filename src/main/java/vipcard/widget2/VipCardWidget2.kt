/*
 * Syncs the theme configuration, then composes VipCardContent for this widget's id, and reports a
 * vertical grid card type to the base class.
 */
package vipcard.widget2

import android.content.Context
import androidx.glance.GlanceId
import androidx.glance.appwidget.provideContent
import basewidget.BaseGlanceWidget
import tw.com.weltedor.invoice.util.ThemeManager
import tw.com.weltedor.invoice.widget.glance.vipcard.VipCardWidgetType

class VipCardWidget2 : BaseGlanceWidget() {

    override suspend fun provideGlance(context: Context, id: GlanceId) {
        // Runs before provideContent on each provideGlance call.
        ThemeManager.syncThemeConfig()

        provideContent {
            VipCardContent(id)
        }
    }

    override val cardType: VipCardWidgetType
        get() = VipCardWidgetType.VerticalGrid
}
