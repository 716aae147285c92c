package tw.com.weltedor.invoice.data.util

/**
 * 網路錯誤
 */
class NetworkErrorException(message: String?) : Exception(message)
