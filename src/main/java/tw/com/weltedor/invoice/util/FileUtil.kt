/*
 * Extracts a zip stream into a directory, reads a whole file as a UTF-8 string, and writes a
 * network response body to a file stream. Unzipping walks the entries in order and checks that
 * each target path stays under the destination before touching disk. It creates directories for
 * directory entries and copies file entries in 1024-byte chunks, and the zip stream is closed
 * whatever happens.
 */
package tw.com.weltedor.invoice.util

import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import okhttp3.ResponseBody

class FileUtil {

    @Throws(IOException::class)
    fun unzip(inputStream: InputStream, path: File) {
        Log.i("FileUtil", "saving files...")
        val zipIn: ZipInputStream = ZipInputStream(inputStream)
        try {
        var entry: ZipEntry? = null
        while (zipIn.nextEntry?.also { entry = it } != null) {
            Log.i("FileUtil", "Unzipping ${entry?.name}")

            // Zip Slip Vulnerability prevention
            val destFile = File("$path/${entry?.name}")
            // Canonical paths resolve ".." segments, so an entry "../x" under /data/out resolves
            // to /data/x and fails both tests. The SecurityException is thrown outside the
            // per-entry catch, so it aborts the whole unzip.
            val destFilePath = destFile.canonicalPath
            val canonicalPath = File(path.toString()).canonicalPath
            if (destFilePath != canonicalPath && !destFilePath.startsWith(canonicalPath + File.separator)) {
                throw SecurityException()
            }

            if (entry?.isDirectory == true) {
                Log.i("FileUtil", "creating dir $path/${entry?.name}")
                if (destFile.isDirectory == false) {
                    destFile.mkdirs()
                }
                continue
            }
            // A failure while writing one file entry, such as a missing parent directory, is
            // printed and the loop moves on to the next entry. Inside this block, read returns -1
            // at the end of the current entry.
            try {

                // we need to open, read and write down the contents of the ZIP file
                var destinationFile = File(path, entry!!.name)
                val fos = FileOutputStream(destinationFile)
                try {


                // temporary byte array
                var bufferSize = 1024
                var bytesIn: Int = 0
                val baos = ByteArrayOutputStream()
                val bytesin = ByteArray(bufferSize)
                while (zipIn.read(bytesin).also { bytesIn = it } != -1) {
                    baos.write(bytesin, 0, bytesIn)
                    fos.write(baos.toByteArray())
                    baos.reset()
                }

                } finally {
                    fos.close()
                }
                zipIn.closeEntry()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        } finally {
            zipIn.close()
        }
    }

    @Throws(IOException::class)
    fun readJsonFile(filePath: String): String {
        val fileInputStream = FileInputStream(filePath)
        // The buffer is sized from available() and filled by a single read call, and the decoded
        // text is also written to the log.
        val size = fileInputStream.available()
        val buffer = ByteArray(size)
        fileInputStream.read(buffer)
        fileInputStream.close()

        val s = String(buffer, Charsets.UTF_8)
        Log.i("FileUtil", "read json string: $s")
        return s
    }

    /**
     * Closes outputStream on both success and failure, so callers must not reuse it. Returns false
     * instead of throwing when reading the body or writing fails.
     */
    fun writeBodyToStream(body: ResponseBody, outputStream: FileOutputStream): Boolean {
        return try {
            outputStream.write(body.bytes())
            outputStream.close()
            true
        } catch (e: Throwable) {
            try { outputStream.close() } catch (ignored: IOException) { }
            false
        }
    }
}
