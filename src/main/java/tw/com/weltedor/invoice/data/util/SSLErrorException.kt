package tw.com.weltedor.invoice.data.util

/**
 * SSL 驗證失敗
 */
class SSLErrorException(message: String?) : Exception(message)
