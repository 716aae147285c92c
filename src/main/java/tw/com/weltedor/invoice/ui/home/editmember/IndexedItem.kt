/*
 * Turns an index into a call of the block with that index and the list element at it; an
 * out-of-range index throws.
 */
package tw.com.weltedor.invoice.ui.home.editmember

class IndexedItem(
    private val block: (Int, Any?) -> Any,
    private val list: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return block(index, list[index])
    }
}
