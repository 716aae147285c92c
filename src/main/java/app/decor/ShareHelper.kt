/*
 * Turns a view into a shared PNG. captureView draws the view into a bitmap, and
 * saveAndCreateIntent writes it to the cache "images" folder, prunes older shared images and
 * builds an ACTION_SEND intent with a FileProvider URI. shareImage chains the two and returns a
 * Result instead of throwing. The intent is only built, so the caller has to start it.
 */
package app.decor

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.graphics.createBitmap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger
import java.io.File

object ShareHelper {

    private suspend fun cleanOldImages(
        file: File,
        keepCount: Int,
        scope: CoroutineDispatcher = Dispatchers.IO
    ): Unit = withContext(scope) {
        try {
            val files = file.listFiles()?.filter {
                it.isFile && it.name.startsWith("shared_img_")
            } ?: emptyList()

            // ファイル数が保持数を超えている場合、古い順に削除
            if (files.size > keepCount) {
                // Sorts oldest first by modification time; with 5 matching files and keepCount 3,
                // the first 2 are deleted.
                files.sortedWith(compareBy { it.lastModified() })
                    .take(files.size - keepCount)
                    .forEach {
                        it.apply {
                            if (!delete()) AppLogger.warn("刪除檔案失敗：${name}")
                        }
                    }
            }
        } catch (e: Exception) {
            AppLogger.error("清理舊檔案時發生錯誤: ${e.message}")
        }
    }

    suspend fun captureView(
        viewScope: CoroutineDispatcher = Dispatchers.Main,
        bitmapScope: CoroutineDispatcher = Dispatchers.Default,
        function: () -> View
    ) = withContext(bitmapScope) {
        // Gets the view on viewScope, then reads its size and draws it back on bitmapScope.
        withContext(viewScope) { function() }.let {
            it.run {
                val w = width
                val h = height
                // A width or height of 0, as for a view not yet laid out, makes createBitmap
                // throw.
                val bmp = createBitmap(w, h)

                val c = Canvas(bmp)

                draw(c)

                bmp
            }
        }
    }

    suspend fun saveAndCreateIntent(
        context: Context,
        bmp: Bitmap,
        s: String,
        scope: CoroutineDispatcher = Dispatchers.IO
    ) = withContext(scope) {
        val cachePath = File(context.cacheDir, "images").apply {
            // ディレクトリが存在しない場合は作成
            mkdirs()
        }

        // キャッシュに直接保存
        val timestamp = System.currentTimeMillis()
        // Names the file by a millisecond timestamp, so two saves in the same millisecond write to
        // the same file.
        val file = File(cachePath, "shared_img_$timestamp.png")

        // ファイルに書き込み
        file.outputStream().use { f ->
            // BitmapをPNG形式で保存
            bmp.compress(Bitmap.CompressFormat.PNG, 100, f)
            f.flush()
        }

        // 古いファイルをクリーンアップ（例：最新3つのみ保持）
        cleanOldImages(cachePath, 3)

        // The authority must match a provider declared for this package, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(
            context,
            "${context.packageName}.fileprovider",
            file
        )

        // シェア内容
        Intent(Intent.ACTION_SEND).apply {
            type = "image/png" // 画像を指定
            putExtra(Intent.EXTRA_TEXT, s)
            putExtra(Intent.EXTRA_STREAM, uri)
            // Lets the receiving app read the content URI without needing its own storage
            // permission.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
    }

    suspend fun shareImage(context: Context, text: String, function: () -> View) = runCatching {
        captureView(function = function).let {
            saveAndCreateIntent(context, it, text)
        }
    }
}
