/*
 * Groups the prizes of one term. Equality compares term and then the prize lists element by
 * element in order through RegularPrize.equals, so the same prizes in another order are not equal.
 */
package app.member

import com.google.gson.annotations.SerializedName

class RegularPrizeLotteries {

    @SerializedName("term")
    var term: Int = 0

    @SerializedName("prizes")
    lateinit var prizes: List<RegularPrize>

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RegularPrizeLotteries) return false

        if (term != other.term) return false
        if (prizes != other.prizes) return false

        return true
    }

    override fun hashCode(): Int {
        var result = term.hashCode()
        result = 31 * result + prizes.hashCode()
        return result
    }

    override fun toString(): String {
        return "RegularPrizeLotteries(term=$term, prizes=$prizes)"
    }
}
