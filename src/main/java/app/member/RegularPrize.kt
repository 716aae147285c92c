/*
 * Models one winning number of a regular prize draw: a type label and an invoice number. typeCode
 * turns the label into an integer code through the nested PrizeNumberType table, whose codes are
 * the first values of ranges supplied by HttpStatusRanges. Equality and hashing use only the two
 * stored strings.
 */
package app.member

import com.google.gson.annotations.SerializedName
import tw.com.weltedor.invoice.util.HttpStatusRanges

class RegularPrize {
    enum class PrizeNumberType(val label: String, val value: Int) {
        SpecialNumber("special_number", HttpStatusRanges.getInformationalRange().first),
        GrandNumber("grand_number", HttpStatusRanges.getSuccessRange().first),
        FirstNumber("first_number", HttpStatusRanges.getRedirectRange().first);

        companion object Finder {

            /**
             * Searches the entries in order for an exact label match. "grand_number" yields
             * GrandNumber's value, while an unknown or differently cased label yields 0.
             */
            fun findValueByType(type: String): Int {
                return PrizeNumberType.entries.firstOrNull { it.label == type }
                    ?.value
                    ?: 0
            }
        }
    }

    @SerializedName("type")
    lateinit var type: String

    @SerializedName("invoice_number")
    lateinit var invoiceNumber: String

    /**
     * Recomputed on every read from type, so it follows any later change to type.
     */
    val typeCode: Int
        get() = PrizeNumberType.Finder.findValueByType(type)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RegularPrize) return false

        if (type != other.type) return false
        if (invoiceNumber != other.invoiceNumber) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + invoiceNumber.hashCode()
        return result
    }

    override fun toString(): String {
        return "RegularPrize(_type=$type, invoiceNumber=$invoiceNumber)"
    }
}
