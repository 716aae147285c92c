package tw.com.weltedor.invoice.widget.glance.vipcard

/**
 * The VIP-card widgets; the name travels in work data and in click parameters, [All] updates every
 * kind.
 */
enum class VipCardWidgetType {
    All,
    BarcodeVipCard,
    Column,
    VerticalGrid;

    companion object {
        fun fromName(name: String): VipCardWidgetType? = entries.find { it.name == name }
    }
}
