package tw.com.weltedor.invoice.util

import android.app.Application

/**
 * Resolves localized strings using the Application context.
 */
class AppStringResolver(
    private val application: Application
) : MessageFormatter {
    /**
     * Spreads args into the format string; an unknown messageId throws
     * Resources.NotFoundException.
     */
    override fun formatMessage(messageId: Int, vararg args: Any): String {
        return application.getString(messageId, *args)
    }
}
