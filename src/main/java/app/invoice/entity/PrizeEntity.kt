package app.invoice.entity

/**
 * 中獎紀錄
 * */
data class PrizeEntity(
    var item_id: Int?,
    var invo_no : String,
    var invo_term : Int,
    var prize_type: Int
)
