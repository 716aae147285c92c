/*
 * Holds a bank list reply that Gson fills from the banks, shortcut and last keys, keeping the
 * empty lists and 0 when a key is absent; equality and hashing cover all three fields.
 */
package tw.com.weltedor.invoice.data.dto.message

import app.billing.BankShortcut
import app.billing.CardSuccessState
import com.google.gson.annotations.SerializedName
import java.util.Collections

/**
 * Full bank list
 */
class BankListMessage : MessageDtoStability(){
    @SerializedName("banks")
    val banks: List<CardSuccessState> = Collections.emptyList()

    @SerializedName("shortcut")
    val shortcuts: List<BankShortcut> = Collections.emptyList()

    /**
     * Private, yet it still decides equality, so two messages that differ only here are unequal.
     */
    @SerializedName("last")
    private val lastUpdate: Int = 0

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is BankListMessage) return false

        // List equality goes by element and order, so the same banks in another order make the
        // messages unequal.
        if (banks != other.banks) return false
        if (shortcuts != other.shortcuts) return false
        if (lastUpdate != other.lastUpdate) return false
        return true
    }

    override fun hashCode(): Int {
        var result = banks.hashCode()
        val prime = 31
        result = prime * result + shortcuts.hashCode()
        result = prime * result + lastUpdate.hashCode()
        return result
    }

    override fun toString(): String {
        return "BankListMessage(bankList=$banks, shortcutList=$shortcuts, lastUpdate=$lastUpdate)"
    }
}
