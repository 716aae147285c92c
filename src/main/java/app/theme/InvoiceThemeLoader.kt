/*
 * Turns a downloaded theme archive into a ThemePack. The response body is written to a private zip
 * and unzipped into the app's files directory. The unpacked theme.json is then parsed with Gson
 * and tagged with the requested theme id. A failed write or any exception yields null.
 */
package app.theme

import android.content.Context
import okhttp3.ResponseBody
import app.resources2.ThemePack
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import tw.com.weltedor.invoice.util.FileUtil

class InvoiceThemeLoader(
    private val context: Context,
    private val fileUtil: FileUtil
) : ThemeFileManager {

    override suspend fun loadTheme(agreement: ResponseBody, themeId: Int): ThemePack? {
        val path = getThemeJsonPath()
        try {
            // Drop the previously unpacked theme.json before unpacking the new archive
            val oldFile = File(path)
            if (oldFile.exists() && oldFile.isFile) {
                oldFile.delete()
            }

            val fos: FileOutputStream = context.openFileOutput(
                "invoicetheme.zip",
                Context.MODE_PRIVATE
            )
            val flag: Boolean = fileUtil.writeBodyToStream(agreement, fos)
            if (flag) {
                val fis = context.openFileInput("invoicetheme.zip")
                fileUtil.unzip(fis, context.filesDir)

                // Reads the path cleared above, so any theme.json found here was unpacked from
                // this archive.
                val json: String = fileUtil.readJsonFile(path)
                return Gson().fromJson(json, ThemePack::class.java).apply {
                    this.themeId = themeId
                }
            } else {
                return null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Expects the archive to unpack a theme.json inside an invoicetheme folder under filesDir.
     */
    fun getThemeJsonPath(): String {
        return context.filesDir.toString() + "/invoicetheme/theme.json"
    }
}
