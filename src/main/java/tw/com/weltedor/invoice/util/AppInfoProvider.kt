/*
 * Supplies a fixed version name for VersionProvider and reads the package name and app label from
 * the Context when constructed.
 */
package tw.com.weltedor.invoice.util

import android.content.Context

class AppInfoProvider(private val context: Context) : VersionProvider {
    override fun getVersionName(): String = "7.28.0"
    private val packageName: String = context.packageName

    private val appName: String? = context.applicationInfo.loadLabel(context.packageManager)?.toString()

    private val versionCode = 6269
}
