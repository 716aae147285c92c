package tw.com.weltedor.invoice.ui.myitems

/**
 * 定義我的項目列表內元件的入口點或其他可行操作事件。
 */
sealed class MyItemsAction {

    /**
     * 定義底部按鈕的可行操作事件。
     * @param page 業務定義的起始頁面
     * @see MyItemsActivity
     */
    data class OnBottomButtonClick(val page: MyItemsActivity.MyItemsStartPage) : MyItemsAction()
}
