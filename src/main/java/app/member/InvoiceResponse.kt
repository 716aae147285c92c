/*
 * Models one invoice as returned in JSON and converts it into the local Invoice entity. Gson fills
 * the raw fields, several of them strings such as type, winning status, currency and amounts.
 * Computed properties map the type and winning strings onto enums with fallbacks, and
 * toInvoiceEntity reads all of these to build an Invoice. The nested enums also supply numeric
 * carrier codes and let WinningStatus pass through a Parcel by name. Equality and hashing cover
 * every serialized field.
 */
package app.member

import android.os.Parcel
import android.os.Parcelable
import app.invoice.entity.Invoice
import app.model3.Category
import com.google.gson.annotations.SerializedName
import tw.com.weltedor.invoice.util.DateUtils

class InvoiceResponse {

    @SerializedName("id")
    private val id: Int = 0

    @SerializedName("term")
    val term: String = ""

    @SerializedName("invoice_datetime")
    val invoiceDatetime: String = ""

    @SerializedName("invoice_number")
    val invoiceNumber: String = ""

    @SerializedName("items")
    val items: List<InvoiceItem2> = emptyList()

    @SerializedName("memo")
    val memo: String = ""

    @SerializedName("needs_display_time")
    val needsDisplayTime: Boolean = false

    @SerializedName("price")
    val price: String = ""

    @SerializedName("random_code")
    private val randomCode: String = ""

    @SerializedName("sync_status")
    val syncStatus: String = ""

    /**
     * Raw carrier type string, read through carrierType, which turns any text that matches no
     * constant into UNKNOWN.
     */
    @SerializedName("type")
    private val typeString: String = ""

    @SerializedName("carrier")
    val carrier: InvoiceCarrier? = null

    @SerializedName("seller")
    val seller: Seller? = null

    /**
     * Currency type
     *
     * @see InvoiceResponse.Currency
     */
    @SerializedName("currency")
    private val _currency: String = ""

    @SerializedName("is_donated")
    val isDonated: Boolean = false

    @SerializedName("local_price")
    val localPrice: String = ""

    @SerializedName("winning_amount")
    val winningAmount: Int = 0

    /**
     * Type of winning status
     *
     * @see InvoiceResponse.WinningStatus
     */
    @SerializedName("winning_status")
    private val _winningStatus: String = ""

    @SerializedName("is_donatable")
    val isDonatable: Boolean = false

    /**
     * Type of Carrier
     *
     * @see InvoiceResponse.CarrierType
     */
    val carrierType: CarrierType
        get() = CarrierType.fromValue(typeString)

    /**
     * Any winning_status text that matches no constant, such as the default value, resolves to
     * UNCHECKED through fromValue.
     */
    val winningStatus: WinningStatus
        get() = WinningStatus.fromValue(_winningStatus)

    /**
     * These are the only two names findCurrency recognises; any other currency text leaves the
     * entity's currency null.
     */
    enum class Currency {
        TWD,

        USD
    }

    /**
     * A Carrier Type.
     */
    enum class CarrierType(val value: String, val code: Int) {

        CARRIER("carrier", 1),

        /**
         * 掃描發票
         */
        SCANNED("scanned", 0),

        /**
         * 手動建立的發票
         */
        MANUAL("manual", 2),

        /**
         * 其他
         */
        UNKNOWN("unknown", 99);

        /**
         * fromValue parses the JSON string and fromCode parses the stored number. Both fall back
         * to UNKNOWN, so fromCode(5) and fromCode(null) each give UNKNOWN, whose code is 99;
         * toCode gives the number written to the entity's invoType.
         */
        companion object CarrierTypeFactory {
            fun fromValue(value: String) = values().find { it.value == value } ?: UNKNOWN

            fun fromCode(code: Int?): CarrierType {
                if(code != null) {
                    return values().find { it.code == code } ?: UNKNOWN
                }
                return UNKNOWN
            }

            fun toCode(type : CarrierType): Int = type.code
        }
    }

    /**
     * A Winning Status.
     */
    enum class WinningStatus(val value: String) : Parcelable {

        // 對獎結果狀態，unchecked：未對獎、not_winning：未中獎、winning：中獎
        UNCHECKED("unchecked"),
        NOT_WINNING("not_winning"),
        WINNING("winning");


        /* Parcelable */

        override fun describeContents() = 0

        /**
         * Writes only the constant's name; WinningStatusCreator reads it back with valueOf, which
         * throws if the name matches no constant.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }

        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        companion object WinningStatusFactory {
            @JvmField
            val CREATOR: Parcelable.Creator<WinningStatus> = WinningStatusCreator()

            fun fromValue(value: String) = values().find { it.value == value } ?: UNCHECKED
        }

        class WinningStatusCreator : Parcelable.Creator<WinningStatus> {
            override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<WinningStatus>(size)
        }
    }

    /**
     * Matches the raw currency text exactly against constant names, so "TWD" gives TWD, while
     * lowercase "twd" or any other text gives null.
     */
    fun findCurrency() = Currency.values().find { it.name == _currency }

    /**
     * Converts the datetime, read with the pattern yyyy-MM-dd HH:mm:ss Z, into epoch seconds
     * through DateUtils and narrows the result to Int.
     */
    private fun parseInvoiceTime(time: String): Int =
            DateUtils.parseEpochSeconds(time, "yyyy-MM-dd HH:mm:ss Z").toInt().takeIf { it != 0 } ?: 0


    /**
     * Builds the local Invoice entity. term, price and localPrice are parsed with toInt or toLong,
     * as is the formatted date, so non-numeric text in any of them throws NumberFormatException.
     * Without a seller, the name becomes empty, the category becomes OTHER and the seller id
     * becomes eight zeros. Flags become "Y" or "N" strings: the detail flag is "Y" when items
     * exist, and eprizeChecked is "Y" only for a CARRIER invoice whose winning status is not
     * UNCHECKED, so a scanned winning invoice gives "N". The carrier id is passed both as a string
     * and as its own value.
     */
    fun toInvoiceEntity(): Invoice {

        return Invoice(
                invoNo = invoiceNumber,
                syncStatus = Invoice.SyncState.NO_NEED_TO_SYNC.code,
                invoTerm = term.toInt(),
                invoDate = DateUtils.formatRocDate(invoiceDatetime).toInt(),
                invoSellerName = seller?.name ?: "",
                winningAmount = winningAmount,
                invoPrice = price.toLong(),
                invoQr = "",
                invoType = CarrierType.toCode(carrierType),
                carrierCardId = carrier?.id?.toString(),
                cateId = seller?.categoryCode ?: Category.OTHER.code,
                invoTime = parseInvoiceTime(invoiceDatetime),
                carrierCardName = carrier?.name,
                sellerId = seller?.taxId ?: "00000000",
                memo = memo,
                invoHasDetail = if (items.isNotEmpty()) "Y" else "N",
                invoIsDonated = if (isDonated) "Y" else "N",
                eprizeChecked = if (winningStatus != WinningStatus.UNCHECKED && carrierType == CarrierType.CARRIER) "Y" else "N",
                parentName = seller?.parentName,
                currency = findCurrency()?.name,
                priceTwd = localPrice.toLong(),
                invoIsEprize = false,
                detailSyncStatus = Invoice.DetailSyncStatus.fromValue(syncStatus),
                invoiceCarrierId = carrier?.id,
                needsDisplayTime = needsDisplayTime,
                winningStatus = winningStatus,
                randomCode = randomCode,
                isDonatable = isDonatable
        )
    }


    /**
     * Compares every serialized field, including the private ones, so two responses that differ
     * only in random code are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InvoiceResponse) return false

        if (id != other.id) return false
        if (term != other.term) return false
        if (invoiceDatetime != other.invoiceDatetime) return false
        if (invoiceNumber != other.invoiceNumber) return false
        if (items != other.items) return false
        if (memo != other.memo) return false
        if (needsDisplayTime != other.needsDisplayTime) return false
        if (price != other.price) return false
        if (randomCode != other.randomCode) return false
        if (syncStatus != other.syncStatus) return false
        if (typeString != other.typeString) return false
        if (carrier != other.carrier) return false
        if (seller != other.seller) return false
        if (_currency != other._currency) return false
        if (isDonated != other.isDonated) return false
        if (localPrice != other.localPrice) return false
        if (winningAmount != other.winningAmount) return false
        if (_winningStatus != other._winningStatus) return false
        if (isDonatable != other.isDonatable) return false

        return true
    }

    /**
     * Mixes the same fields as equals using the multiplier 31, so equal responses always get equal
     * hash codes; a null carrier or seller counts as 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + term.hashCode()
        result = 31 * result + invoiceDatetime.hashCode()
        result = 31 * result + invoiceNumber.hashCode()
        result = 31 * result + items.hashCode()
        result = 31 * result + memo.hashCode()
        result = 31 * result + needsDisplayTime.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + randomCode.hashCode()
        result = 31 * result + syncStatus.hashCode()
        result = 31 * result + typeString.hashCode()
        result = 31 * result + (carrier?.hashCode() ?: 0)
        result = 31 * result + (seller?.hashCode() ?: 0)
        result = 31 * result + _currency.hashCode()
        result = 31 * result + isDonated.hashCode()
        result = 31 * result + localPrice.hashCode()
        result = 31 * result + winningAmount.hashCode()
        result = 31 * result + _winningStatus.hashCode()
        result = 31 * result + isDonatable.hashCode()
        return result
    }

    /**
     * Lists every serialized field, including the private random code and the raw type, currency
     * and winning strings.
     */
    override fun toString(): String {
        return "InvoiceResponse(id=$id, term=$term, invoiceDatetime=$invoiceDatetime, invoiceNumber=$invoiceNumber, items=$items, memo=$memo, needsDisplayTime=$needsDisplayTime, price=$price, randomCode=$randomCode, syncStatus=$syncStatus, typeString=$typeString, carrier=$carrier, seller=$seller, _currency=$_currency, isDonated=$isDonated, localPrice=$localPrice, winningAmount=$winningAmount, _winningStatus=$_winningStatus, isDonatable=$isDonatable)"
    }


}
