/*
 * Holds a recipient's contact and postal details as seven strings mapped from JSON. Every field is
 * lateinit and non-null, so all seven must be set before equals, hashCode or toString runs. Each
 * of those methods reads every field and would otherwise throw.
 */
package app.member

import com.google.gson.annotations.SerializedName

class RecipientInfo {

    @SerializedName("email")
    lateinit var email: String

    @SerializedName("name")
    lateinit var name: String

    @SerializedName("phone_number")
    lateinit var phoneNumber: String

    @SerializedName("address")
    lateinit var address: String

    @SerializedName("city")
    lateinit var city: String

    @SerializedName("district")
    lateinit var district: String

    @SerializedName("zip_code")
    lateinit var zipCode: String

    /**
     * Compares the strings field by field, so two records that differ only in zip code are not
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecipientInfo) return false

        if (email != other.email) return false
        if (name != other.name) return false
        if (phoneNumber != other.phoneNumber) return false
        if (address != other.address) return false
        if (city != other.city) return false
        if (district != other.district) return false
        if (zipCode != other.zipCode) return false

        return true
    }

    /**
     * Chains the seven string hashes with multiplier 31 in the same order as equals, wrapping on
     * overflow. When adding a field, keep the field lists of the two methods in step.
     */
    override fun hashCode(): Int {
        var result = email.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + phoneNumber.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + city.hashCode()
        result = 31 * result + district.hashCode()
        result = 31 * result + zipCode.hashCode()
        return result
    }

    override fun toString(): String {
        return "RecipientInfo(email=$email, name=$name, phoneNumber=$phoneNumber, address=$address, city=$city, district=$district, zipCode=$zipCode)"
    }
}
