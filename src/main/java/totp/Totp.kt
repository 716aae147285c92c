package totp

import android.content.Context

/**
 * Started by the application among its libraries (HiltApplication.initLibraries). The first
 * commit shows no more of it than this start: it keeps the application context for later use.
 */
object Totp {
    @Volatile
    private var appContext: Context? = null

    fun init(context: Context) {
        appContext = context.applicationContext
    }
}
