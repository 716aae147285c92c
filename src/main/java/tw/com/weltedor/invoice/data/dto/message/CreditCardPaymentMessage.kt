/*
 * Holds a card payment reply that Gson decodes from datetimetx and fee, with equality and hashing
 * over both fields.
 */
package tw.com.weltedor.invoice.data.dto.message

import com.google.gson.annotations.SerializedName

/**
 * Credit card payment info
 */
class CreditCardPaymentMessage : MessageDtoStability(){
    /**
     * Kept as the raw text from the JSON, so equality compares the strings, not parsed times.
     */
    @SerializedName("datetimetx")
    val transactionTime: String = ""

    @SerializedName("fee")
    val transactionFee: Int = 0

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is CreditCardPaymentMessage) return false

        if (transactionTime != other.transactionTime) return false
        if (transactionFee != other.transactionFee) return false
        return true
    }

    override fun hashCode(): Int {
        var result = transactionTime.hashCode()
        val prime = 31
        // A time hash of 4 and a fee of 3 give 31*4+3=127.
        result = prime * result + transactionFee.hashCode()
        return result
    }

    override fun toString(): String {
        return  "CreditCardPaymentMessage(transactionTime=$transactionTime, " +
                "transactionFee=$transactionFee)"
    }
}
