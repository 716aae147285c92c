package tw.com.weltedor.invoice.ui.home.editmember

class NullItem(
    private val list: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // This lookup still throws for an out-of-range index before null is returned.
        list[index]
        // Items carry no content type
        return null
    }
}
