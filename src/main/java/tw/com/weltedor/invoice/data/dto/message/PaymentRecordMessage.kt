/*
 * Holds one page of payment records with its paging data, a link for more help and an ad banner.
 */
package tw.com.weltedor.invoice.data.dto.message

import app.billing.AdBanner
import app.billing.PaymentRecord
import app.billing.Pagination
import com.google.gson.annotations.SerializedName

/**
 * Only paymentBanner is nullable, so screens must handle a response with no banner; paging uses
 * app.billing.Pagination.
 */
data class PaymentRecordMessage(
        //記錄
        @SerializedName(value = "list")
        val recordList: List<PaymentRecord>,
        //分頁
        @SerializedName(value = "pagin")
        val pagin: Pagination,
        //更多問題連結說明
        @SerializedName(value = "moreinfo")
        val moreInfo: String,
        //聯播網廣告資料
        @SerializedName(value = "adbanner")
        val paymentBanner: AdBanner?
) : MessageDtoStability()
