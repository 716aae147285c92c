package tw.com.weltedor.invoice.data.util

/**
 * 使用者取消操作
 */
object CancelException : Exception()
