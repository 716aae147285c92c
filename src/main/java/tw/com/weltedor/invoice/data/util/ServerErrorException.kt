package tw.com.weltedor.invoice.data.util

/**
 * 伺服端錯誤
 */
class ServerErrorException(message: String?, val errorBody: String? = null) : Exception(message)
