/*
 * Loads one page of "my items" data for the fixed pageType, which the Paging framework requests
 * through load. Each call first checks for a stored member ID. It then picks one repository call
 * by page type and passes it to executeApiCall, which turns Success into a page through a
 * transform and turns Error into LoadResult.Error. The theme list comes back as a single unpaged
 * result with a header item in front. Export and ticket data are fetched 20 items at a time from
 * page 1, and totalPages decides the next key.
 */
package tw.com.weltedor.invoice.ui.myitems

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.myitems.AppThemeUiModel
import app.myitems.cityCount
import app.myitems.toAppThemeUiModel
import app.myitems.toDataExportUiModel
import app.myitems.toTicketUiModel
import app.member.InvoiceExportsResponse
import app.member.MemberThemesResponse
import app.member.MemberTicketsResponse
import app.network.result.ApiResult
import app.preferences.AppPreferences
import app.invoice.repository.InvoiceRepository2
import app.resources2.DrawableIds
import app.resources2.ResourceIds2
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.ui.myitems.MyItemsActivity.MyItemsStartPage

/**
 * [InvoiceRepository2] 的 Paging 包裝器。
 *
 * 這是橋接者。它的 [load] 方法是 Paging3 框架在背景自動呼叫的，用來
 * 真正執行 API 請求、處理數據轉換並返回結果。
 */
class MyItemsPagingSource(
    private val pageType: MyItemsStartPage,
    private val memberRepository: InvoiceRepository2
) : PagingSource<Int, Any>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        // The first load has a null key, so numbering starts at 1; later loads receive the nextKey
        // returned by a previous page.
        val page = params.key ?: 1
        // With no member ID no request is made, and an empty page with both keys null ends paging
        // at once.
        if (!AppPreferences.hasMemberId()) return LoadResult.Page(emptyList(), null, null)
        return when (pageType) {
            // Page is ignored here and both keys come back null, so this type loads only once.
            MyItemsStartPage.AppTheme -> executeApiCall(
                apiCall = { memberRepository.fetchCarrier() },
                transform = { (it as List<MemberThemesResponse>).toHeaderLoadResult() }
            )

            // Requests page `page` with 20 items per page; the page number is passed on so the
            // transform can compute the next key.
            MyItemsStartPage.DataExport -> executeApiCall(
                apiCall = { memberRepository.fetchInvoiceRange(page, 20) },
                transform = { (it as InvoiceExportsResponse).toPagedLoadResult(page) }
            )

            MyItemsStartPage.Ticket -> executeApiCall(
                apiCall = { memberRepository.fetchDonationList(page, 20) },
                transform = { (it as MemberTicketsResponse).toOtherPagedLoadResult(page) }
            )
        }
    }

    /**
     * prevKey+1 or nextKey-1 gives back the closest page's own number, e.g. nextKey 4 → refresh at
     * page 3; prevKey is always null here, and if nextKey is also null the result is null and
     * refresh restarts at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { closestPage ->
                closestPage.prevKey?.plus(1) ?: closestPage.nextKey?.minus(1)
            }
        }
    }

    /**
     * Any Error result becomes LoadResult.Error with its exception, so the transform runs only on
     * successful data.
     */
    private suspend fun <T> executeApiCall(apiCall: suspend () -> ApiResult<T>, transform: (T) -> LoadResult.Page<Int, Any>): LoadResult<Int, Any> {
        return when (val result = apiCall()) {
            is ApiResult.Success -> transform(result.data)
            is ApiResult.Error -> LoadResult.Error(result.exception)
        }
    }

    private fun createHeaderItem(): AppThemeUiModel {
        // When cityCount is 0 the header's flag argument is false and the empty-state button text
        // is used; otherwise the flag is true and the normal button text is used.
        val isDonateCodeNull = cityCount == 0
        return AppThemeUiModel(0, 0, DrawableIds.myItemsHeaderIcon, BaseActivity2.getAppContext().getString(ResourceIds2.myItemsHeaderTitle),
            BaseActivity2.getAppContext().getString(ResourceIds2.myItemsHeaderSubtitle), false,
            !isDonateCodeNull, if (isDonateCodeNull) ResourceIds2.myItemsHeaderButtonEmpty else ResourceIds2.myItemsHeaderButton)
    }

    private fun isLastPage(currentList: List<Any>, totalCount: Int, page: Int?): Boolean {
        // Paging stops on an empty page even if totalPages is larger; e.g. page 3 with totalPages
        // 3 is last, and a null page counts as 1.
        return currentList.isEmpty() || (page ?: 1) >= totalCount
    }

    private fun List<MemberThemesResponse>.toHeaderLoadResult(): LoadResult.Page<Int, Any> {
        val headerItem = createHeaderItem()
        val data = this.map { it.toAppThemeUiModel() }
        // The header is placed before all theme items, so it is always at index 0 of the list.
        return LoadResult.Page(data = listOf(headerItem) + data, prevKey = null, nextKey = null)
    }

    private fun InvoiceExportsResponse.toPagedLoadResult(currentPage: Int): LoadResult.Page<Int, Any> {
        val totalCount = this.paging.totalPages
        val data = this.invoiceExports.map { it.toDataExportUiModel() }
        // E.g. currentPage 2, totalPages 5 and a non-empty list → nextKey 3; prevKey stays null
        // because loading never goes backward.
        val nextKey = if (isLastPage(data, totalCount, currentPage)) null else currentPage.plus(1)
        return LoadResult.Page(data = data, prevKey = null, nextKey = nextKey)
    }

    private fun MemberTicketsResponse.toOtherPagedLoadResult(currentPage: Int): LoadResult.Page<Int, Any> {
        val totalCount = this.paging.totalPages
        val data = this.tickets.map { it.toTicketUiModel() }
        val nextKey = if (isLastPage(data, totalCount, currentPage)) null else currentPage.plus(1)
        return LoadResult.Page(data = data, prevKey = null, nextKey = nextKey)
    }
}
