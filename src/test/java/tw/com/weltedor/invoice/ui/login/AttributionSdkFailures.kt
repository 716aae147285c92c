package tw.com.weltedor.invoice.ui.login

/**
 * The attribution SDK's own event queue fails on its background thread under the host (a static
 * initializer of its obfuscated internals). Crashlytics' handler would end the test JVM on it: pass
 * every other uncaught failure on to that handler as before.
 */
fun ignoreAttributionSdkFailures() {
    val crashReporter = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler { thread, e ->
        val fromSdk = generateSequence(e) { it.cause }.any { t -> t.stackTrace.any { it.className.startsWith("com.appsflyer.") } }
        if (!fromSdk) crashReporter?.uncaughtException(thread, e)
    }
}
