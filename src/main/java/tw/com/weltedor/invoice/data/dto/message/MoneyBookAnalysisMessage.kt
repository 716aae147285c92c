/*
 * Holds a money book summary: expend, income and sum arrive as separate integers, nothing here
 * computes sum, and link maps to appLink.
 */
package tw.com.weltedor.invoice.data.dto.message

import com.google.gson.annotations.SerializedName

data class MoneyBookAnalysisMessage(
    @SerializedName(value = "expend")
    val expend: Int,
    @SerializedName(value = "income")
    val income: Int,
    @SerializedName(value = "sum")
    val sum: Int,
    @SerializedName(value = "link")
    val appLink: String
) : MessageDtoStability()
