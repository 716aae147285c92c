package app.invoice.entity

import app.member.InvoiceResponse

/**
 * One row of ScannerLogTable (schema version 23). Property order follows the table's columns, which
 * is the order the DAOs bind and read them in.
 */
data class Invoice(
    var itemId: Int? = null,
    var invoNo: String,
    var syncStatus: Int,
    var invoTerm: Int,
    var invoDate: Int,
    var invoSellerName: String,
    var buildTime: Int = (System.currentTimeMillis() / 1000).toInt(),
    var winningAmount: Int,
    var invoPrice: Long,
    var invoQr: String,
    var invoType: Int? = null,
    var carrierTypeId: String? = null,
    var carrierCardId: String? = null,
    var cateId: Int? = null,
    var invoTime: Int? = null,
    var carrierCardName: String? = null,
    var invoUpdateTag: String = "Y",
    var sellerId: String? = null,
    var memo: String? = null,
    var invoHasDetail: String = "N",
    var invoIsDonated: String = "N",
    var eprizeChecked: String = "N",
    var parentName: String? = null,
    var currency: String? = null,
    var priceTwd: Long = 0,
    @get:JvmName("isInvoIsEprize")
    var invoIsEprize: Boolean = false,
    var detailSyncStatus: DetailSyncStatus = DetailSyncStatus.PENDING,
    var invoiceCarrierId: Int? = null,
    @get:JvmName("isNeedsDisplayTime")
    var needsDisplayTime: Boolean = true,
    var winningStatus: InvoiceResponse.WinningStatus = InvoiceResponse.WinningStatus.UNCHECKED,
    var randomCode: String? = null,
    var isDonatable: Boolean = false,
) {
    /** Whether the invoice's items (invoice_detail_table) have been fetched; stored as text. */
    enum class DetailSyncStatus(val value: String) {
        PENDING("pending"),
        COMPLETED("completed"),
        FAILED("failed"),
        MISSING_RANDOM_CODE("missing_random_code"),
        BUYER_TAX_ID_FORBIDDEN("buyer_tax_id_forbidden");

        companion object {
            /** Unknown text reads as PENDING, the column's default. */
            fun fromValue(value: String?) = entries.find { it.value == value } ?: PENDING
        }
    }

    /** What the invoice still needs from the backend (syncstatus column). */
    enum class SyncState(val code: Int) {
        NO_NEED_TO_SYNC(0),
        NEED_TO_UPLOAD(1),
        NEED_TO_DELETE(2);

        companion object {
            fun fromCode(code: Int) = entries.find { it.code == code } ?: NO_NEED_TO_SYNC
        }
    }
}
