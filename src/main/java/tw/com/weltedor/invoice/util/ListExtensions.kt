package tw.com.weltedor.invoice.util

/** Makes this list hold exactly [items], in their order. */
fun <T> MutableList<T>.replaceAll(items: List<T>) {
    clear()
    addAll(items)
}
