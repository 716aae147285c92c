package tw.com.weltedor.invoice.ui.myitems

import tw.com.weltedor.invoice.ui.myitems.MyItemsActivity.MyItemsStartPage

/**
 * 定義「我的項目」畫面內元件組件使用到的狀態值與其他屬性。
 *
 * @property initPage 目前指定的起始頁面。
 * @see MyItemsViewModel2
 */
data class MyItemsUiState(
    val initPage: MyItemsStartPage = MyItemsStartPage.Ticket
)
