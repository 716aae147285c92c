package app.node

/** Row and column counts of a framed group. */
class CarrierAdapter(private val rowCount: Int, private val columnCount: Int) {
    fun rowCount(): Int = rowCount
    fun columnCount(): Int = columnCount
}
