/*
 * Holds a year and month packed into one integer, parsed once at construction, and formats them as
 * padded text.
 */
package app.model3

import java.io.Serializable

class YearMonth2(var yyymm: Int) : Serializable {
    /**
     * The year is the first three digits and the month the next two, so 11203 gives year 112 and
     * month 3. Fewer than five digits throws.
     */
    var year: Int = yyymm.toString().substring(0, 3).toInt()
    var month: Int = yyymm.toString().substring(3, 5).toInt()

    fun getYearText(): String{
        // Pads the year to three digits, so 5 becomes "005". Negative years give "000".
        if (year < 0){
            return "000"
        } else if (year < 10) {
            return "00$year"
        } else if (year < 100) {
            return "0$year"
        }
        return "$year"
    }

    fun getMonthText(): String {
        if (month < 0){
            return "00"
        } else if (month < 10) {
            return "0$month"
        }
        return "$month"
    }

    fun getPeriod(): String {
        // Gives the previous and current month as two digits each: month 3 gives "02-03", month 1
        // gives "00-01".
        return "${(month - 1).toString().padStart(2, '0')}-${month.toString().padStart(2, '0')}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is YearMonth2) {
            return false
        }
        // Equality and hashCode use only yyymm, so reassigning year or month does not affect them.
        return yyymm == other.yyymm
    }

    override fun hashCode(): Int = yyymm.hashCode()

    override fun toString(): String {
        return "YYYMM(yyymm=$yyymm)"
    }
}
