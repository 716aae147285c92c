package app.invoice.entity

import app.model.VipCard

data class VipCardEntity(
    var ci: Int?,
    var cardType: String,
    var cardName: String,
    var cardNo: String,
    var customerName: String?,
    var customerPhone: String?,
    var customerDescription: String?,
    var hexcode: String,
    var imageUrl: String,
    var barcodeType: String,
    var categoryName: String,
    var listNum: Int,
    var dpage: Int,
) {
    /**
     * Each `!!` throws if that VipCard field is null; only the three customer fields may be null,
     * and a card without a picture or barcode type keeps an empty one. The id is converted with toInt.
     */
    constructor(vipCard: VipCard) : this(
        vipCard.id!!.toInt(),
        vipCard.cardType!!,
        vipCard.cardName!!,
        vipCard.cardNo!!,
        vipCard.customerName,
        vipCard.customerPhone,
        vipCard.customerDescription,
        vipCard.hexcode!!,
        vipCard.imageUrl.orEmpty(),
        vipCard.barcodeType.orEmpty(),
        vipCard.categoryName!!,
        vipCard.listNum,
        vipCard.dpage,
    )

    /**
     * A null ci becomes the text "null" here, since toString on a nullable value yields that
     * string.
     */
    fun toVipCard(): VipCard {
        return VipCard(
            this.ci.toString(),  // id
            this.cardType,       // cardType
            this.cardName,       // cardName
            this.cardNo,         // cardNo
            this.customerName,   // customerName
            this.customerPhone,  // customerPhone
            this.customerDescription, // customerDescription
            this.hexcode,        // hexcode
            this.imageUrl,       // imageUrl
            this.barcodeType,    // barcodeType
            this.categoryName,   // categoryName
            this.listNum,        // listNum
            this.dpage           // dpage
        )
    }

}
