/*
 * The data-export action a list row emits, carrying its belonging, product and optional term.
 */
package tw.com.weltedor.invoice.ui.myitems

sealed class ExportAction : MyItemUiAction() {
    data class ApplyDataExport(val belongingId: Int, val productId: Int, val term: Int?) :
        ExportAction()
}
