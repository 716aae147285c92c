package tw.com.weltedor.invoice.ui.book.detail

/**
 * UI 事件定義
 *
 * 定義發票詳情頁面中使用者可觸發的 UI 事件類型。
 * 這些事件用於處理使用者交互操作，如點擊更多設定、關閉表單等。
 */
sealed interface DetailEvent {

    /**
     * 選項事件
     *
     * 使用者點擊了某個更多設定選項。
     *
     * @param invoiceNo 發票號碼
     */
    data class OnMoreSettingClick(val invoiceNo: String?) : DetailEvent

    /**
     * 關閉更多設定表單事件
     *
     * 使用者關閉了更多設定表單。
     */
    data object CloseMoreSettingSheet : DetailEvent

    /**
     * 切換發票事件
     *
     * 使用者切換到其他發票。
     *
     * @param invoiceNo 發票號碼
     */
    data class OnInvoiceChange(val invoiceNo: String) : DetailEvent
}
