/*
 * Routes calls between callers and four injected sources: a remote API and separate local stores
 * for invoice rows, detail rows and carrier rows. Most methods forward their arguments unchanged
 * and return whatever the source returns. A few chain steps: processInvoiceRecord and
 * syncInvoiceUpload spread one InvoiceResponse over several local writes. Several remote calls
 * look at the ApiResult afterwards, writing locally only on Success, or posting
 * AppEvent.IsShowAgreePolicyStatement when the error body is "MEMBER_POLICY_STATEMENT_EXPIRED".
 * The class keeps no state beyond the four sources.
 */
package app.invoice.repository

import app.donate.DonateInfo
import app.invoice.api.InvoiceCarrierRepository
import app.invoice.api.InvoiceDetailRepository
import app.invoice.api.InvoiceRemoteApi
import app.invoice.api.ScannerLogRepository
import app.invoice.entity.Invoice
import app.invoice.entity.InvoiceCarrierEntity
import app.invoice.entity.InvoiceDetailEntity
import app.member.InvoiceCarrier
import app.member.InvoiceItem2
import app.member.InvoiceResponse
import app.model3.Category
import app.model3.ExpenseFilter
import app.network.result.ApiResult
import app.preferences.AppPreferences
import app.resources2.AppEvent
import tw.com.weltedor.invoice.data.util.ServerErrorException
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.withContextBlock
import java.util.Calendar

/**
 * 發票倉庫層
 * 職責：協調本地資料存取、遠端 API 呼叫與快取管理
 */
class InvoiceRepository(
    private val remoteSource: InvoiceRemoteApi,
    private val localSource: ScannerLogRepository,
    private val detailSource: InvoiceDetailRepository,
    private val carrierSource: InvoiceCarrierRepository
) {

    /**
     * 刪除指定發票載具的所有記錄
     */
    suspend fun deleteInvoiceRecord(carrierCard: String) {
        // The value returned by this call is dropped, so callers get Unit. fetchCarrierInfo calls
        // this method after a successful remote query.
        localSource.getVerifyCode(carrierCard)
    }

    /**
     * fetchInvoiceHistory makes the same unsyncedInvoices call, so the two return identical data.
     */
    suspend fun fetchInvoiceList() =
        localSource.unsyncedInvoices()

    suspend fun fetchEmptyInvoices() = localSource.currentInvoicesForHome()

    suspend fun createInvoice(cardName: String, response: InvoiceResponse) {
        // The response is turned into an entity first, and then two fields are set on it before
        // the write. The stored row carries the given card name, and its details are marked
        // PENDING.
        val record = response.toInvoiceEntity()
        record.carrierCardName = cardName
        record.detailSyncStatus = Invoice.DetailSyncStatus.PENDING
        localSource.invoiceInfoAfterOCR(record)
    }

    suspend fun fetchInvoicePage(page: Int, threshold: Int) =
        localSource.invoiceClause(page, threshold)

    suspend fun fetchInvoiceItems(month: Int, category: ExpenseFilter) =
        localSource.currInvInfoAll(month, category)


    /**
     * 從本地端取得發票資料
     */
    suspend fun fetchLatestInvoices() =
        localSource.pendingInvoices()

    /**
     * 更新發票載具資訊
     * @param id 發票唯一識別碼
     * @param carrierCard 載具卡號
     */
    suspend fun updateInvoiceTotal(id: Int, carrierCard: String) {
        // Inside this class, processInvoiceRecord calls this with the response carrier's id and
        // the invoice number in the carrierCard slot.
        localSource.setNoteBy(id, carrierCard)
    }

    /**
     * 更新發票資料
     * @param invoiceNoPrefix 獎期號碼前綴
     * @param carrierCard 載具分類
     */
    suspend fun deleteInvoiceByNumber(invoiceNoPrefix: String, carrierCard: String) {
        localSource.deleteNumber(invoiceNoPrefix, carrierCard)
    }

    /**
     * 取得指定發票號碼的明細
     * @param invoiceNum 發票號碼
     */
    suspend fun findInvoiceDetail(invoiceNum: String) =
        detailSource.findDetails(invoiceNum)

    /**
     * 取得儲存的空白發票載具列表
     */
    suspend fun fetchPendingForCarrier(cardName: String) =
        localSource.pendingInvoicesForCarrier(cardName)

    /**
     * 檢查是否來自相機掃描的發票
     */
    suspend fun removeInvoice(carrierCard: String) =
        localSource.userAccountExists(carrierCard)

    /**
     * 更新發票國稅局配對結果
     * @param carrierCard 條碼
     * @param status 配對狀態
     * @param scanTime 掃描時間
     */
    suspend fun updateInvoiceStatus(carrierCard: String, status: Invoice.DetailSyncStatus, scanTime: String) {
        localSource.updateLatestSync(carrierCard, status, scanTime)
    }

    /**
     * 批次儲存發票資訊
     * @param place 發票清單
     */
    suspend fun insertInvoices(place: Array<Invoice>){
        localSource.upsertInvoices(place)
    }

    /**
     * 將發票的時間換算為秒後儲存
     * @param invoice 發票
     */
    suspend fun saveInvoice(invoice: Invoice) {
        // apply changes the caller's own Invoice object, so after this returns the caller's
        // instance also holds the new buildTime and syncStatus.
        localSource.invoiceInfoAfterOCR(invoice.apply {
            // Milliseconds are turned into whole seconds by integer division, so 1_700_000_000_999
            // ms is stored as 1_700_000_000. The row is marked for upload before the write.
            buildTime = (System.currentTimeMillis() / 1000).toInt()
            syncStatus = Invoice.SyncState.NEED_TO_UPLOAD.code
        })
    }

    /**
     * 建立新發票品項明細
     * @param lookupKey 識別標籤
     * @param carrierCard 載具卡號
     * @param term 發票期別
     * @param price 總額（帶二位小數）
     * @param country 國家
     * @param currency 貨幣單位
     * @param exchangeRate 匯率
     */
    suspend fun insertInvoiceDetail(
        lookupKey: Int,
        carrierCard: String,
        term: Int,
        price: Int,
        country: String,
        currency: String,
        exchangeRate: String
    ) {
        // The arguments are passed positionally and unchanged. syncInvoiceUpload is the caller
        // inside this class, and it fills them from an InvoiceResponse.
        localSource.invoiceInfoBy(lookupKey, carrierCard, term, price, country, currency, exchangeRate)
    }

    /**
     * 保存單一發票明細
     * @param sellerName 賣家名稱
     * @param term 發票期別
     * @param price 總額(已含小數點2位格式化)
     * @param country 國家
     */
    suspend fun saveInvoiceDetail(sellerName: String, term: Int, price: String, country: String) {
        // processInvoiceRecord calls this with the seller's name, categoryCode and taxId, plus the
        // target invoice number.
        localSource.setNoteRecordByBy(sellerName, term, price, country)
    }

    /**
     * 取得使用者持有的發票統計資料
     */
    suspend fun fetchInvoiceLog() =
        localSource.loadTotals()

    /**
     * 取得有發票的年份清單
     */
    suspend fun fetchInvoiceHistory() =
        localSource.unsyncedInvoices()

    /**
     * 儲存發票資訊
     * @param category 消費分類
     * @param statementId 發票號碼
     * @param invoiceType 發票類型
     * @param recordType 紀錄類型
     */
    suspend fun saveInvoiceHeader(category: Int, statementId: String, invoiceType: String, recordType: String, carrierCard: String) {
        // The numeric category becomes its decimal string before the upsert, so 3 is sent as "3".
        localSource.upsertSync(category.toString(), statementId, invoiceType, recordType, carrierCard)
    }

    /**
     * 取得指定發票號碼的明細清單
     * @param statementId 此明細的所屬發票號碼
     */
    suspend fun queryInvoiceDetails(statementId: String) =
        detailSource.queryDetails(statementId)

    /**
     * 取得依時序排列的類別明細
     * @param categoryId 發票類別ID
     */
    suspend fun fetchInvoiceDetails(categoryId: Int) =
        localSource.loadRecordsOfPeriod(categoryId)

    /**
     * @param prefix 獎期號碼
     * @param statementId 中獎發票號碼
     */
    suspend fun updateInvoiceSequence(prefix: String, statementId: Int) {
        localSource.invoiceInfoBySetWin(prefix, statementId)
    }

    /**
     * 發票資料持久化處理
     * @param response 介面回應資料
     * @param targetItem 發票項目資訊
     */
    suspend fun processInvoiceRecord(response: InvoiceResponse, targetItem: Invoice) {
        // Every step below is keyed by targetItem.invoNo, not by a number from the
        // response. The seller and carrier steps run only when those parts are non-null.
        response.let {
            // Inside the seller lambda, t is the seller and it is still the response.
            it.seller?.let { t -> saveInvoiceDetail(t.name, t.categoryCode, t.taxId, targetItem.invoNo) }
            setUploadFlag(it.needsDisplayTime, targetItem.invoNo)
            // The stored time changes only when the response datetime parses to a non-zero value.
            syncTimestamp(it.invoiceDatetime, targetItem)
            updateInvoiceCode(it.memo, targetItem.invoNo)
            // Here the inner it shadows the response and refers to the non-null carrier, so it.id
            // is the carrier's id.
            it.carrier?.let {
                updateInvoiceTotal(it.id, targetItem.invoNo)
            }

            // The parsed status is written along with a flag string. PENDING gives "Y", and every
            // other status gives "N".
            Invoice.DetailSyncStatus.fromValue(it.syncStatus).let {
                updateInvoiceStatus(targetItem.invoNo, it, if (it == Invoice.DetailSyncStatus.PENDING) "Y" else "N")
            }
        }
    }

    /**
     * Private helper used only by processInvoiceRecord.
     */
    private suspend fun setUploadFlag(
        onawinning: Boolean,
        statementId: String
    ) {
        // let hands the Boolean through unchanged, so true or false is written exactly as
        // received.
        onawinning.let {
            localSource.updateWinByBy(it, statementId)
        }
    }

    private suspend fun syncTimestamp(
        invoiceDateTime: String,
        targetItem: Invoice
    ) {
        // The datetime is parsed with the zone pattern and narrowed to Int seconds. A result of 0
        // counts as "no time" and skips the update, so the previous value stays.
        val date = DateUtils.parseEpochSeconds(invoiceDateTime, "yyyy-MM-dd HH:mm:ss Z").toInt()
        if (date != 0) updateInvoiceTimestamp(date, targetItem.invoNo)
    }

    /**
     * 更新發票時間（秒）
     * @param timestamp 時間戳記
     * @param invoiceNumber 發票號碼
     */
    suspend fun updateInvoiceTimestamp(timestamp: Int, invoiceNumber: String) {
        // The timestamp is in seconds, the unit syncTimestamp produces and saveInvoice uses for
        // buildTime.
        localSource.updateWinBy(timestamp, invoiceNumber)
    }

    /**
     * 更新發票備註資訊
     * @param memo 備註內容
     * @param carrierCard 載具卡號
     */
    suspend fun updateInvoiceCode(memo: String, carrierCard: String) {
        // updateInvoiceNote makes the same updateCategory call with the same arguments.
        localSource.updateCategory(memo, carrierCard)
    }

    /**
     * Called only from fetchInvoicesByStatus, with the same categoryId that was sent to the remote
     * query.
     */
    private suspend fun removeInvoiceById(categoryId: Int){
        localSource.setLocSync(categoryId)
    }

    /**
     * 保存載具卡片資訊
     */
    suspend fun saveCarrierCard(carrier: InvoiceCarrierEntity) {
        carrierSource.updateCarrier(carrier)
    }

    /**
     * 更新電子發票設定
     */
    suspend fun updateCarrierCard(cardId: String, carrierCard: Int) {
        carrierSource.deleteCarrier(cardId, carrierCard)
    }

    /**
     * 取得指定狀態的發票集合
     * @param queryType 查詢類型，預設為已綁定或手動建立
     */
    suspend fun fetchInvoicesByStatus(
        categoryId: Int,
        queryType: Array<InvoiceResponse.CarrierType> = arrayOf(InvoiceResponse.CarrierType.SCANNED, InvoiceResponse.CarrierType.MANUAL)
    ): ApiResult<*> {

        // categoryId is sent as its decimal string. When the caller leaves queryType out, both
        // SCANNED and MANUAL are sent.
        val result = remoteSource.queryInvoicesByTypes(
            categoryId.toString(),
            queryType
        )

        // 根據結果類型進行處理
        if (result is ApiResult.Success<*>) {
            // The term's local rows other than carrier invoices are removed only after the remote
            // delete succeeds. On failure, local rows stay and the error is still returned.
            removeInvoiceById(categoryId)
       }

        // The remote result is returned as is, whether or not the local step ran.
        return result
    }

    /**
     * 發票索取
     * @param invoiceDate 發票開立日期
     * @param invoiceNumberStr 發票號碼(10碼英數)
     * @param eventId 索取獎項日期
     * @param totalPriceStr 總額（帶二位小數）
     */
    suspend fun requestInvoiceUpload(
        invoiceDate: String,
        invoiceNumberStr: String,
        eventId: String,
        totalPriceStr: String,
        totalAmountStr: String
    ): ApiResult<*> {
        // The five strings are forwarded unchanged. No local write or event follows, whatever the
        // outcome.
        return remoteSource.submitPurchase(invoiceDate,
            invoiceNumberStr,
            eventId,
            totalPriceStr,
            totalAmountStr,
        )
    }

    /**
     * 儲存單一發票
     */
    suspend fun saveInvoiceEntry(invoice: Invoice) {
        localSource.invoiceInfoAfterOCR(invoice)
    }

    /**
     * 檢查發票 Allowance
     * @param carrierCard 發票號碼
     * @param randomCode 隨機碼（4位）
     * @param totalAmountStr 總計金額（不帶二位小數）
     */
    suspend fun submitCarrierLogin(
        carrierCard: String,
        randomCode: String,
        invoiceNumberStr: String,
        totalAmountStr: String,
        eventId: String,
        totalPriceStr: String,
    ): ApiResult<*> {
        // Arguments are forwarded in the order received, and the result is passed back unchanged
        // after the policy check.
        val result = remoteSource.submitInvoice(
            carrierCard,
            randomCode,
            invoiceNumberStr,
            totalAmountStr,
            eventId,
            totalPriceStr,
        )

        // 根據結果類型進行處理
        if (result is ApiResult.Error && result.exception is ServerErrorException && result.exception.errorBody == "MEMBER_POLICY_STATEMENT_EXPIRED")
            // The && chain smart-casts exception, so errorBody can be read. The event is posted
            // only for that exact body, before the result returns; successes and all other errors
            // return untouched.
            EventBus.post(AppEvent.IsShowAgreePolicyStatement(true))


        return result

    }

    /**
     * 取得單張發票，成功時寫入本地
     * @param invoiceNumber 發票號碼
     * @param invoiceDate 發票日期
     */
    /**
     * 以期別與 QR 碼向伺服器查詢發票
     */
    suspend fun requestVerification(term: String, qrCode: String) =
        remoteSource.queryInvoiceByQrCode(term, qrCode)

    /**
     * On Success, the response is stored locally before returning. On the policy-expired error,
     * the same event as in submitCarrierLogin is posted.
     */
    suspend fun fetchInvoice(invoiceNumber: String, invoiceDate: String): ApiResult<*> {
        val result = remoteSource.queryInvoiceByTerm(invoiceNumber, invoiceDate)

        if (result is ApiResult.Success<*>) {
            // The cast assumes a Success here always carries an InvoiceResponse. Any other data
            // type throws ClassCastException before syncInvoiceUpload runs.
            syncInvoiceUpload(result.data as InvoiceResponse)
        } else if (result is ApiResult.Error && result.exception is ServerErrorException && result.exception.errorBody == "MEMBER_POLICY_STATEMENT_EXPIRED") {
            EventBus.post(AppEvent.IsShowAgreePolicyStatement(true))
        }

        return result
    }

    /**
     * 發票載具綁定作業
     * @param carrierCard 發票號碼
     * @param verificationCode 隨機碼（4位）
     */
    suspend fun fetchCarrierCard(
        carrierCard: String,
        verificationCode: String
    ) = remoteSource.fetchBalance(carrierCard, verificationCode)

    /**
     * 發票捐贈平台資訊上傳
     * @param invoiceNumberStr 發票號碼(10碼英數)
     * @param carrierLastTwoStr 載具末兩碼
     * @param donateMarkStr 捐贈記號
     * @param carrierCard 載具卡號前緣
     */
    suspend fun registerCarrier(
        invoiceNumberStr: String,
        carrierLastTwoStr: String,
        donateMarkStr: String,
        carrierCard: String
    ): ApiResult<*> {
        // carrierCard is not sent to the server. It is used only on success, as part of the stored
        // DonateInfo.
        return remoteSource.submitDonation(invoiceNumberStr,
                carrierLastTwoStr,
                donateMarkStr,
            )
            .also {
                if (it is ApiResult.Success){
                    // The preference is written before the local flags. If updateInvoiceFlags
                    // throws, the DonateInfo has already been saved.
                    AppPreferences.lastInvoiceDonationOrganization = DonateInfo(donateMarkStr, carrierCard)
                    // it.data is read from the typed Success, and both of its flags are stored
                    // under the same invoice number that was sent.
                    updateInvoiceFlags(invoiceNumberStr, it.data.isDonated, it.data.isDonatable)
                }
            }
    }

    /**
     * 批次更新發票捐贈狀態
     * @param invoiceNumberStr 發票號碼
     * @param isDonated 是否發票類別（歪的、捐贈）
     * @param isDonatable 是否可捐贈
     */
    private suspend fun updateInvoiceFlags(invoiceNumberStr: String, isDonated: Boolean, isDonatable: Boolean) {
        localSource.setLatestSync(invoiceNumberStr, isDonated, isDonatable)
    }

    /**
     * 載具資訊更新
     * @param invoiceTerm 期別或日期
     */
    suspend fun fetchCarrierInfo(carrierCard: String,invoiceTerm: String): ApiResult<*> {
        // also leaves the remote result unchanged. The local step runs only on Success and uses
        // the carrierCard argument.
        return remoteSource.queryInvoiceByTerm(carrierCard, invoiceTerm).also {
            if(it is ApiResult.Success<*>)
                deleteInvoiceRecord(carrierCard)
        }
    }

    /**
     * 批次保存發票明細
     * @param records 發票明細
     */
    suspend fun saveInvoiceItem(records: Array<InvoiceDetailEntity>) {
        detailSource.insertDetails(records)
    }

    /**
     * 批次保存項目到指定發票號碼
     * @param statementId 發票號碼
     * @param items 發票項目集合
     */
    suspend fun saveInvoiceItems(statementId: String, items: List<InvoiceItem2>) {
        // Each item becomes one InvoiceDetailEntity tagged with statementId, so 3 items give 3
        // records under the same id. An empty list still calls updateDetails, with an empty array.
        val records = items.map { InvoiceDetailEntity(statementId, it) }.toTypedArray()
        detailSource.updateDetails(statementId, records)
    }

    /**
     * 刪除發票明細
     * @param statementId 發票號碼
     */
    suspend fun deleteInvoiceDetail(statementId: String) {
        detailSource.deleteDetails(statementId)
    }

    /**
     * 修改消費分類
     * @param memo 備註訊息
     * @param carrierCard 載具分類
     */
    suspend fun updateInvoiceNote(memo: String, carrierCard: String) {
        localSource.updateCategory(memo, carrierCard)
    }

    /**
     * 取得本月指定類別的發票數量
     */
    fun getInvoiceCount(invoiceCategory: Int): Int {
        // Not a suspend function, so the count runs on the caller's thread. The month code comes
        // from DateUtils.getRocYearMonthCode with argument 0.
        return localSource.getRecordsByMonth(DateUtils.getRocYearMonthCode(0), invoiceCategory)
    }

    /**
     * 清除所有發票資料
     */
    fun clearAllInvoices() {
        // The invoice store is called first and the detail store second. If the first call throws,
        // clearAll never runs.
        localSource.monthlyInvoices()
        detailSource.clearAll()
    }

    /**
     * 取得所有發票類別的統計資料
     */
    suspend fun fetchAllInvoices() =
        localSource.loadAllInvoices()

    /**
     * 將執行緒置於背景
     */
    suspend fun saveCarrierInBackground(carrier: InvoiceCarrierEntity) {

        // The function returns whatever withContextBlock yields around insertCarrier, which must
        // be Unit to match the declared return type.
        return withContextBlock  {
            carrierSource.insertCarrier(carrier)
        }
    }

    /**
     * 取得使用者拿過的發票載具
     */
    suspend fun fetchInvoiceCarriers() =
        localSource.loadTerms()

    /**
     * 透過清單上傳發票紀錄至 API
     * @param carrierList 載具清單
     */
    suspend fun fetchCarrierCardsFor(carrierList: List<Invoice>): ApiResult<*> {
        return remoteSource.uploadInvoiceList(carrierList)
    }

    /**
     * 透過頁碼取得游標範圍的發票紀錄
     */
    suspend fun fetchCarrierCards(oldest: String, currentSustainedLoss: Boolean, page: Int): ApiResult<*> {
        // The cursor string, flag and page number are passed through unchanged.
        return remoteSource.queryPage(oldest, currentSustainedLoss, page)
    }

    suspend fun fetchRemoteRecords() =
        remoteSource.fetchCarriers()

    /**
     * Rows are grouped by their invoTime in seconds, formatted as "yyyy/MM/dd". Rows with a null
     * invoTime share the null key, and groupBy keeps keys in the order the rows first appear.
     */
    suspend fun groupInvoicesByDate(category: Category, startDate: String, endDate: String) =
        localSource.invoiceInfoLikeAnyCode(
            category.code,
            startDate,
            endDate
        ).groupBy { it.invoTime?.let { i -> DateUtils.formatEpochSeconds(i.toLong(), "yyyy/MM/dd") } }


    /**
     * Same pendingInvoices call as fetchLatestInvoices.
     */
    suspend fun fetchSyncedInvoices() =
        localSource.pendingInvoices()

    suspend fun fetchPendingInvoices() =
        localSource.lastWeekInvoices()

    /**
     * fetchInvoiceDetails, fetchInvoiceGroup and isInvoiceListEmpty all go through
     * loadRecordsOfPeriod as well.
     */
    suspend fun fetchInvoiceTotal(category: Int) =
        localSource.loadRecordsOfPeriod(category)

    /**
     * Grouping matches groupInvoicesByDate: one "yyyy/MM/dd" key per day, plus a null key for rows
     * without invoTime.
     */
    suspend fun groupInvoicesByDay(start: String, end: String) =
        localSource.currInvInfoBy(start, end).groupBy { it.invoTime?.let { i -> DateUtils.formatEpochSeconds(i.toLong(), "yyyy/MM/dd") } }

    suspend fun markInvoiceDeleted(invoiceNumber: String, user: Int) {
        localSource.updateDescription(invoiceNumber, user)
    }

    suspend fun updateInvoiceRecord(categoryId: Int, invoiceNumber: String, enabled: Boolean) {
        // The fourth argument is always NO_NEED_TO_SYNC.code, whatever the caller passes.
        localSource.pageInvInfoBy(categoryId, invoiceNumber, enabled, Invoice.SyncState.NO_NEED_TO_SYNC.code)
    }

    suspend fun fetchPendingUploads() =
        localSource.countAllRecords()

    /**
     * 查詢發票清單
     * @param monthCode 民國年月份代碼
     */
    suspend fun fetchInvoiceGroup(monthCode: Int) =
        localSource.loadRecordsOfPeriod(monthCode)

    /**
     * 將發票回應資料寫入本地
     * @param item 發票項目資訊
     */
    suspend fun syncInvoiceUpload(item: InvoiceResponse) {
        // also returns the non-null seller, so the run branch executes only when seller is null.
        // item.term.toInt() throws NumberFormatException if term is not an integer string.
        item.seller?.also {  sellerInfo ->
            insertInvoiceDetail(
                Invoice.SyncState.NO_NEED_TO_SYNC.code,
                sellerInfo.name,
                item.term.toInt(),
                sellerInfo.categoryCode,
                item.invoiceNumber,
                item.price,
                item.localPrice
            )
        } ?: kotlin.run {
            // With no seller, only this single call is made, using NO_NEED_TO_SYNC.code as the Int
            // argument.
            markInvoiceDeleted(item.invoiceNumber, Invoice.SyncState.NO_NEED_TO_SYNC.code)
        }
    }

    fun clearCache() {
    // Not a suspend function, so this runs on the caller's thread.
    localSource.deleteLastSync()
    }

    suspend fun isInvoiceListEmpty(listType: Int): Boolean {
        // Returns true only when the loaded collection has no elements.
        return localSource.loadRecordsOfPeriod(listType).isEmpty()
    }

    /**
     * 載入發票清單
     * @param oldestIdPrev 最舊的發票號碼
     */
    suspend fun loadInvoiceRecords(oldestIdPrev: String) =
        localSource.invoiceInfoLikeName(oldestIdPrev)

    suspend fun fetchInvoicesForDate(date: Calendar) =
        localSource.invoiceInfoBySum(date)

    suspend fun fetchInvoiceSummary(category: Int) =
        localSource.delOneRecordInvoiceInfo(category)

    suspend fun findInvoicesByPeriod(monthCode: String) =
        localSource.findByNumber(monthCode)

    suspend fun findInvoicesByCarrier(carrierCard: String) =
        localSource.getResult(carrierCard)

    suspend fun fetchInvoiceCount(categoryId: Int) =
        localSource.delAllRecord(categoryId)

    suspend fun findInvoiceByNumber(invoiceNumber: String) =
        localSource.isGetInvoA(invoiceNumber)

    suspend fun fetchCarrierCardById(id: Int) =
        carrierSource.getCarrier(id)

    fun updateCarrierCardName(carrierCardName: String, id: Int) {
        // Not a suspend function, so the local call runs on the caller's thread.
        localSource.postFindCerAllTime(carrierCardName, id)
    }


}
