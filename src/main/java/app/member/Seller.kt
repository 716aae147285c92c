/*
 * Gson model of a seller that keeps the category as its raw string. getCategory converts that
 * string through Category.fromValue on each call, and categoryCode passes the result to
 * Category.codeOf. Equality and hashing use the raw string, not the converted category, together
 * with name, tax id and the optional parent name.
 */
package app.member

import app.model3.Category
import com.google.gson.annotations.SerializedName

class Seller {

    @SerializedName("category")
    lateinit var categoryString: String

    @SerializedName("name")
    lateinit var name: String

    @SerializedName("tax_id")
    lateinit var taxId: String

    @SerializedName("parent_name")
    var parentName: String? = null

    fun getCategory(): Category {
        return Category.fromValue(categoryString)
    }

    val categoryCode: Int
        get() = Category.codeOf(getCategory())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Seller) return false

        if (categoryString != other.categoryString) return false
        if (name != other.name) return false
        if (taxId != other.taxId) return false
        if (parentName != other.parentName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = categoryString.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + taxId.hashCode()
        // A missing parent name adds 0 to the hash.
        result = 31 * result + (parentName?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Seller(categoryString=$categoryString, name=$name, taxId=$taxId, parentName=$parentName)"
    }
}
