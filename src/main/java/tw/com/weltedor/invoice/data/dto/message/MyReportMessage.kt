/*
 * Holds a monthly personal report: each total arrives with a paired ranking among all users, under
 * a key and its _rank twin, and the remaining fields are breakdown maps keyed by string.
 */
package tw.com.weltedor.invoice.data.dto.message

import app.report.Customer
import app.report.Ranking
import app.report.Summary
import app.report.Tag
import com.google.gson.annotations.SerializedName

/**
 * Every amount and rank here is a String, so callers must parse them before doing arithmetic or
 * sorting. day1 and day2 land in beginDate and endDate. Of the eight maps, blocklist, hourlist,
 * monthlist, storelist and weeklist hold Summary values, parentlist holds Ranking, cardlist holds
 * Customer and sprof holds Tag; names ending in MapList are maps, not lists.
 */
data class MyReportMessage(
        @SerializedName(value = "time")
        val time: String,
        // 本月啟用載具費用
        @SerializedName(value = "cards")
        val cardAmount: String,
        // 本月使用載具金額 (全體用戶排名)
        @SerializedName(value = "cards_rank")
        val cardAmountRank: String,
        // 本月索取發票費用
        @SerializedName(value = "invo")
        val invoiceAmount: String,
        // 本月索取發票金額 (全體用戶排名)
        @SerializedName(value = "invo_rank")
        val invoiceAmountRank: String,
        // 本月消費商家數量
        @SerializedName(value = "store")
        val storeAmount: String,
        // 本月消費商家數量 (全體用戶排名)
        @SerializedName(value = "store_rank")
        val storeAmountRank: String,
        // 本月載具消費金額
        @SerializedName(value = "cardinvo")
        val cardInvoiceAmount: String,
        // 本月載具消費金額 (全體用戶排名)
        @SerializedName(value = "cardinvo_rank")
        val cardInvoiceAmountRank: String,
        @SerializedName(value = "day1")
        val beginDate: String,
        @SerializedName(value = "day2")
        val endDate: String,
        @SerializedName(value = "blocklist")
        val blockReportMapList: Map<String, Summary>,
        @SerializedName(value = "hourlist")
        val hourReportMapList: Map<String, Summary>,
        @SerializedName(value = "monthlist")
        val monthReportMapList: Map<String, Summary>,
        @SerializedName(value = "parentlist")
        val parentReportMapList: Map<String, Ranking>,
        @SerializedName(value = "cardlist")
        val cardReportMapList: Map<String, Customer>,
        @SerializedName(value = "storelist")
        val storeReportMapList: Map<String, Summary>,
        @SerializedName(value = "weeklist")
        val weekReportMapList: Map<String, Summary>,
        @SerializedName(value = "sprof")
        val sprofReportMapList: Map<String, Tag>
) : MessageDtoStability()
