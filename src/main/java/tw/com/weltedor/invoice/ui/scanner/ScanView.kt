package tw.com.weltedor.invoice.ui.scanner

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import scan.InvoiceType
import app.member.InvoiceResponse
import app.resources2.ColorRes
import app.resources2.DrawableIds
import app.resources2.ResourceIds2

/**
 * 掃描器相關的 View
 *
 * @property titleRes 進入頁面後要顯示的提示文字
 * @property titleColorRes 提示文字的顏色
 */
sealed class ScanView(
    open val titleRes: Int? = null,
    open val titleColorRes: Int = ColorRes.o0
) {
    /**
     * 初始化畫面
     *
     * @property scanType 掃描類型
     * @property titleRes 標題
     * @property tipText 提示文字
     * @property isQrCodeLottiePlay 是否需要播放 QR CODE 的提示動畫
     * @property isTextLottiePlay 是否需要播放文字掃描動畫
     */
    data class InitialView(
        val scanType: InvoiceType,
        override val titleRes: Int,
        val tipText: String,
        val isQrCodeLottiePlay: Boolean,
        val isTextLottiePlay: Boolean
    ) : ScanView(titleRes)

    /**
     * 顯示發票/非發票畫面
     *
     * @property titleRes 發票/非發票
     * @property titleColorRes 顏色
     * @property year 年份
     * @property monthRange 月份
     * @property displayInvoiceNumber 發票號碼
     * @property winningStatus 中獎狀態
     * @property prizeTagTextRes 顯示中獎/未中獎的文字
     * @property tagColor 顯示中獎/未中獎的顏色
     * @property actionLabel 下方按鈕要顯示文字
     */
    data class ResultView(
        override val titleRes: Int,
        override val titleColorRes: Int = ColorRes.o0,
        val year: String,
        val monthRange: String,
        val displayInvoiceNumber: String,
        val invoiceType: InvoiceType,
        val winningStatus: InvoiceResponse.WinningStatus? = null,
        @StringRes val prizeTagTextRes: Int? = null,
        val tagColor: TagColor? = null,
        val actionLabel: ResultAction? = null
    ) : ScanView(titleRes, titleColorRes) {
        /*
         * 顯示中獎/未中獎的狀態
         *
         * @property colorRes 顏色
         * @property labelRes 文字顏色
         */
        enum class TagColor(
            @androidx.annotation.ColorRes val colorRes: Int,
            @androidx.annotation.ColorRes val labelRes: Int
        ) {
            /**
             * Each entry pairs colorRes for the tag with labelRes for its text.
             * ResultView.tagColor and prizeTagTextRes both default to null, so a result can have
             * no tag at all.
             */
            WINNING(ColorRes.E0, ColorRes.T),
            NOT_WINNING(ColorRes.w0, ColorRes.K),
            /**
             * Kotlin allows the trailing comma, so more states can be appended after this line
             * without editing it.
             */
            EXPIRED(ColorRes.u0, ColorRes.x),
        }

        /*
         * 發票下方的操作按鈕
         *
         * @property titleColorRes 圖標
         * @property titleRes 文字
         */
        sealed class ResultAction(
            @DrawableRes val titleColorRes: Int,
            @StringRes val titleRes: Int
        ) {
            /**
             * 儲存發票
             */
            data class SaveInvoice(val invoiceNumber: String) : ResultAction(DrawableIds.U2, ResourceIds2.k8)

            /**
             * 挑選期別
             */
            data class SelectTerm(val startCharacter: String, val lastNumber: String) : ResultAction(DrawableIds.I1, ResourceIds2.F8)

            /**
             * 修改中獎號碼
             */
            data object UpdatePrizeNumber : ResultAction(DrawableIds.V2, ResourceIds2.Ka)
        }
    }

    /**
     * 錯誤訊息畫面
     *
     * @property messageRes 錯誤訊息
     * @property action 錯誤畫面要顯示的操作按鈕
     */
    data class ErrorView(
        @StringRes val messageRes: Int,
        val action: ErrorAction = ErrorAction.NONE
    ) : ScanView() {
        /**
         * ErrorView passes no arguments to ScanView, so its titleRes is null and titleColorRes
         * falls back to ColorRes.o0. The action defaults to NONE. Adding an entry here makes every
         * exhaustive when over this enum fail to compile until it covers the new case.
         */
        enum class ErrorAction {
            /**
             * 無操作
             */
            NONE,
            /**
             * 無網路
             */
            NO_NETWORK,
            /**
             * 相機權限異常
             */
            SETTING_CAMERA_PERMISSION
        }
    }
}
