/*
 * Describes one invoice line item as Gson fills it from JSON. Quantity and both prices stay
 * strings, and equality covers all five fields.
 */
package app.member

import com.google.gson.annotations.SerializedName

class InvoiceItem2 {

    @SerializedName("id")
    val id: Int = 0

    @SerializedName("name")
    val name: String = ""

    @SerializedName("quantity")
    val quantity: String = ""

    @SerializedName("total_price")
    val totalPrice = ""

    @SerializedName("unit_price")
    val unitPrice = ""


    /**
     * Two items are equal only when id, name, quantity and both price strings all match as text,
     * so "1" and "1.0" count as different.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InvoiceItem2) return false

        if (id != other.id) return false
        if (name != other.name) return false
        if (quantity != other.quantity) return false
        if (totalPrice != other.totalPrice) return false
        if (unitPrice != other.unitPrice) return false

        return true
    }

    /**
     * Uses the same five fields as equals, so equal items always get the same hash code.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + quantity.hashCode()
        result = 31 * result + totalPrice.hashCode()
        result = 31 * result + unitPrice.hashCode()
        return result
    }

    override fun toString(): String {
        return "Item(id=$id, name=$name, quantity=$quantity, total=$totalPrice, unit=$unitPrice)"
    }


}
