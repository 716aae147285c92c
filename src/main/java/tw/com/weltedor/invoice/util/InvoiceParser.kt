/*
 * Turns a pair of scanned QR barcodes into a list of item entries. The code whose text starts with
 * "**" supplies a continuation; the other is the main code, whose fields after character 78 hold a
 * type flag and item fields. Each name:number:number triple from either source becomes an entity
 * whose last value is the product of the two numbers. A type of 0 triggers one retry that decodes
 * the raw bytes as Big5. A parsing error is printed, and the items collected so far are returned.
 */
package tw.com.weltedor.invoice.util

import android.text.TextUtils
import android.util.Base64
import app.invoice.entity.InvoiceDetailEntity
import com.google.mlkit.vision.barcode.common.Barcode
import java.nio.charset.Charset

object InvoiceParser {
    /**
     * @param invoiceNumber 發票號碼
     * @param leftQr 左側 QR Code
     * @param rightQr 右側 QR Code
     * @param useBig5 是否使用 Big5 進行解碼
     * @return InvoiceDetailEntity 可能解析成功，將每筆商品資訊解析為 InvoiceDetailEntity 獲取
     */
    @JvmStatic
    fun parseInvoices(
        invoiceNumber: String,
        leftQr: Barcode,
        rightQr: Barcode,
        useBig5: Boolean = false
    ): List<InvoiceDetailEntity> {
        // When useBig5 is set, the raw bytes are decoded as Big5; null rawBytes gives a null
        // value, which the next check turns into an empty list.
        val leftVal = if (useBig5) leftQr.rawBytes?.let { String(it, Charset.forName("Big5")) } else leftQr.rawValue
        val rightVal = if (useBig5) rightQr.rawBytes?.let { String(it, Charset.forName("Big5")) } else rightQr.rawValue
        if (leftVal.isNullOrEmpty() || rightVal.isNullOrEmpty()) return listOf()
        // Exactly one code may start with "**"; if both or neither do, the result is empty.
        val isLeftMain = leftVal.startsWith("**") && !rightVal.startsWith("**")
        val isRightMain = !leftVal.startsWith("**") && rightVal.startsWith("**")
        if (!isLeftMain && !isRightMain) return listOf() // 都不是兩種前導情況時，提前結束

        // Whitespace is removed everywhere, including inside item names, and then one trailing
        // colon is dropped.
        val main = if (isLeftMain) {
            (rightVal.replace("\\s".toRegex(), "").trim()).removeSuffix(":")
        } else {
            (leftVal.replace("\\s".toRegex(), "").trim()).removeSuffix(":")
        }
        // The "**" marker and one leading and one trailing colon are stripped, so "**:A:1:5:"
        // becomes "A:1:5".
        var sub = if (isLeftMain) {
            leftVal.replace("\\s".toRegex(), "").trim()
                .removePrefix("**").removePrefix(":").removeSuffix(":")
        } else {
            rightVal.replace("\\s".toRegex(), "").trim()
                .removePrefix("**").removePrefix(":").removeSuffix(":")
        }
        val list: MutableList<InvoiceDetailEntity> = ArrayList()
        // A length of 78 passes the first test but leaves an empty tail, so the main text needs at
        // least 79 characters.
        if (main.length > 77 && !TextUtils.isEmpty(main.substring(78))) {
            try {
                // After the split, index 3 is the type and index 4 onward are item fields; a short
                // array throws, and the catch below handles it.
                val mm = main.substring(78).split(":").toTypedArray()
                val type = mm[3].toInt()
                // The useBig5 flag limits this recursion to one retry.
                if (type == 0 && !useBig5) {
                    return parseInvoices(invoiceNumber, leftQr, rightQr, true)
                }
                var join = ""
                // For type 2, the fields are concatenated without colons, prefixed to sub and
                // Base64-decoded as a whole. The decoded text replaces sub. Because join then
                // holds no colon, it splits into one part, so the check at 270 adds no main items.
                if (type == 2) {
                    for (s in mm.copyOfRange(4, mm.size)) {
                        join += s
                    }
                    sub = String(Base64.decode(join + sub, Base64.DEFAULT))
                } else {
                    // Other types rejoin the fields with colons, so ["A","2","30"] becomes
                    // "A:2:30".
                    for (s in mm.copyOfRange(4, mm.size)) {
                        join += "$s:"
                    }
                    join = join.removeSuffix(":")
                }
                // Items are added only when the field count is a multiple of 3; "A:2:30:B:1:15"
                // yields two entries with totals 60.0 and 15.0. A non-numeric field throws
                // NumberFormatException, which the catch handles.
                if (join.split(":").toTypedArray().size % 3 == 0) {
                    for (segment in join.split(":").toTypedArray().toList().chunked(3)) {
                        list.add(
                            InvoiceDetailEntity(
                                null,
                                invoiceNumber,
                                segment[0],
                                segment[1].toDouble(),
                                segment[2].toDouble(),
                                segment[1].toDouble() * segment[2].toDouble()
                            )
                        )
                    }
                }
                // When sub passes isValid, its triples are appended and the list returns at once;
                // otherwise only the main items are kept.
                if (isValid(sub)) {
                    for (segment in sub.split(":").toTypedArray().toList().chunked(3)) {
                        list.add(
                            InvoiceDetailEntity(
                                null,
                                invoiceNumber,
                                segment[0],
                                segment[1].toDouble(),
                                segment[2].toDouble(),
                                segment[1].toDouble() * segment[2].toDouble()
                            )
                        )
                    }
                    return list
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
        return list
    }

    /**
     * Because the test is indexOf > 0, a "**" at position 0 is still accepted; an empty string
     * splits into one part and fails the multiple-of-3 test.
     */
    private fun isValid(str: String): Boolean {
        var c = true
        if (str.indexOf("**") > 0) c = false
        return if (str.split(":").toTypedArray().size % 3 == 0) c else false
    }
}
