/*
 * Renders a text payload into a black-and-white Android Bitmap with ZXing. generate maps the
 * format name to a BarcodeFormat and delegates to the private encodeBitmap. encodeBitmap picks a
 * charset hint, encodes the text into a BitMatrix and copies each module into an ARGB pixel array.
 * Failures come back as null: null content, an IllegalArgumentException thrown inside
 * encodeBitmap, or a WriterException caught in generate.
 */
package tw.com.weltedor.invoice.util

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import java.util.EnumMap

class BarcodeGenerator {
    companion object {
        @Throws(WriterException::class)
        private fun encodeBitmap(contents: String?, format: BarcodeFormat, desiredWidth: Int, desiredHeight: Int): Bitmap? {
            if (null == contents) return null
            var hints: MutableMap<EncodeHintType, Any>? = null
            // A CHARACTER_SET hint is added only when findCharset sees a character above 0xFF, so
            // "AB12" is encoded with no hints, while text containing a CJK character gets "UTF-8".
            val encoding = findCharset(contents)
            if (encoding != null) {
                hints = EnumMap(EncodeHintType::class.java)
                hints[EncodeHintType.CHARACTER_SET] = encoding
            }

            // An IllegalArgumentException from the writer becomes null here, while a
            // WriterException propagates to generate.
            val result: BitMatrix = try {
                MultiFormatWriter().encode(contents, format, desiredWidth, desiredHeight, hints)
            } catch (iae: IllegalArgumentException) {
                return null
            }

            // Width and height come from the matrix, not from the requested size, so the pixel
            // array matches what was actually encoded.
            val width = result.width
            val height = result.height
            val pixels = IntArray(width * height)

            for (y in 0 until height) {
                // Pixels are stored row by row, so (x, y) lands at y * width + x; with width 200,
                // point (5, 2) goes to index 405.
                val offset = y * width
                for (x in 0 until width) {
                    pixels[offset + x] = if (result.get(x, y)) Color.BLACK else Color.WHITE
                }
            }

            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // The stride equals width because the rows are packed back to back.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            return bitmap
        }

        /**
         * 找出適合的編碼格式
         *
         * @param sequence 原始編碼字串
         * @return 含有超過 0xFF 的字元時為 "UTF-8"，否則為 null
         */
        private fun findCharset(sequence: CharSequence): String? {
            val length = sequence.length
            for (i in 0 until length) {
                val charAt = sequence[i]
                if (charAt.code > 0xFF) return "UTF-8"
            }
            return null
        }
    }

    /**
     * 生成條碼
     *
     * @param content    內容
     * @param format     類型名稱
     * @param desiredWidth   寬
     * @param desiredHeight  高
     * @return Bitmap
     */
    fun generate(content: String?, format: String?, desiredWidth: Int, desiredHeight: Int): Bitmap? {
        val barcodeFormat = BarcodeGenerator3.INSTANCE.toBarcodeFormat(format)
        return try {
            encodeBitmap(content, barcodeFormat, desiredWidth, desiredHeight)
        } catch (e: WriterException) {
            e.printStackTrace()
            null
        }

    }
}
