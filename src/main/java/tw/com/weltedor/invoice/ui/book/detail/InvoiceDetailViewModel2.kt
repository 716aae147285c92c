/*
 * Drives the invoice detail screen. It loads one stored invoice by number and sends the screen a
 * header and an ordered list of row objects as events, then handles reward collection and the
 * edit, donate and delete menu actions. loadInvoice must succeed first, because it sets
 * scannerLogEntity and most other methods read it. If the invoice's detail sync is still pending,
 * the invoice is first fetched from the server and stored together with its carrier and items, and
 * the rows are then rebuilt from the repository. detailItems keeps the last list sent, so
 * collectReward can patch single mission rows. Load failures go to a coroutine exception handler,
 * which shows the error and marks the invoice pending again.
 */
package tw.com.weltedor.invoice.ui.book.detail

import analytics.EventTracker

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.viewModelScope

import app.resources2.AppEvent
import app.resources2.DrawableIds
import app.resources2.AppTrackingLog as LogEvent
import app.resources2.ResourceIds2

import app.category.InvoiceCategory as InvoiceBrand

import com.google.gson.Gson

import app.invoice.entity.InvoiceCarrierEntity as CarrierEntity
import app.invoice.entity.InvoiceDetailEntity as PurchaseItemEntity
import app.invoice.entity.Invoice as ScannerLogEntity
import app.invoice.entity.LoggingEntity as TrackingLogEntity
import app.member.AdCampaignMapper

import java.text.NumberFormat
import java.util.Locale

import kotlin.coroutines.CoroutineContext
import kotlin.math.abs

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.model.InvoiceTask as Mission
import app.model.Action as MissionAction

import app.invoice.repository.InvoiceRepository
import app.invoice.repository.MissionShopRepository as MissionAndShopRepository

import app.member.InvoiceCarrier as CarrierResponse
import app.member.InvoiceResponse as InvoiceDetailResponse
import app.member.InvoiceResponse.CarrierType as InvoiceSource
import app.member.InvoiceResponse.WinningStatus as PrizeStatus
import tw.com.weltedor.invoice.util.InvoiceHelper

import tw.com.weltedor.invoice.data.util.ServerErrorException
import tw.com.weltedor.invoice.ui.base.BaseApplication
import tw.com.weltedor.invoice.ui.base.ApiViewModel as BaseViewModel
import tw.com.weltedor.invoice.util.InvoiceLogger as ApiLogSender
import tw.com.weltedor.invoice.util.EventBus as AppEventBus
import tw.com.weltedor.invoice.util.DateUtil
import tw.com.weltedor.invoice.util.CrashReporter as ExceptionLogger
import tw.com.weltedor.invoice.util.DateUtils
import tw.com.weltedor.invoice.util.InvoiceHelper as TaxIdValidator

import invoice.detail.InvoiceDetailMemoVO as InvoiceDetailFooterVO
import invoice.detail.InvoiceBookDetailHeaderVo as InvoiceDetailHeaderVO
import invoice.detail.InvoiceDetailBase as InvoiceDetailItemVO
import invoice.detail.InvoiceDetailTaskVO as InvoiceDetailMissionVO
import invoice.detail.InvoiceDetailPrizeVO
import invoice.detail.InvoiceDetailVO as InvoiceDetailPurchaseVO
import invoice.detail.InvoiceDetailErrorVO as InvoiceDetailStatusVO
import invoice.detail.InvoiceDetailHeaderVO as InvoiceDetailTitleVO
import invoice.detail.DeleteInvoiceUiState as InvoiceDetailUiState
import invoice.detail.IconAndContent as InvoiceHeaderRowVO
import invoice.detail.InvoiceBookDetailMoreSetting as MoreSetting

import app.invoice.CardPosition as ItemPosition

class InvoiceDetailViewModel2(
    private val invoiceRepository: InvoiceRepository,
    private val missionAndShopRepository: MissionAndShopRepository,
) : BaseViewModel() {

    /**
     * Maps each detail sync status to the text shown in place of the purchase rows. Completed has
     * no label because completed invoices list their items instead. The non-null assertion in
     * createDetailItems is therefore only reached for the other four statuses.
     */
    sealed class InvoiceStatus(val labelRes: Int? = null) {
        data object Pending : InvoiceStatus(ResourceIds2.statusPending)
        data object Completed : InvoiceStatus()
        data object MissingRandomCode : InvoiceStatus(ResourceIds2.statusMissingRandomCode)
        data object Failed : InvoiceStatus(ResourceIds2.statusFailed)
        data object BuyerTaxIdForbidden : InvoiceStatus(ResourceIds2.statusBuyerTaxIdForbidden)
    }

    /**
     * Screen events sent through emitEvent. RefreshInvoiceDetail always carries the whole row
     * list, never a change set.
     */
    sealed class UiEvent : BaseViewModel.ViewEvent() {
        data class RefreshInvoiceHeader(val invoiceDetailHeaderVO: InvoiceDetailHeaderVO) : UiEvent()
        data class RefreshInvoiceDetail(val invoiceDetailItemVOList: List<InvoiceDetailItemVO>) : UiEvent()
        data class OnCollectSuccess(
            val message: String,
            val isTask: Boolean,
            val target: String,
            val invoiceNo: String
        ) : UiEvent()

        data class OnCollectError(val errorMessage: String) : UiEvent()
        data class EnterDonationPage(val invoiceNo: String, val term: String): UiEvent()
        data class EditInvoice(val invoiceNo: String): UiEvent()
    }

    /**
     * Assigned only in loadInvoice. Menu actions, deleteInvoice, updateMoreSettings,
     * resetInvoiceStatus and handleError all read it, so calling any of them before a successful
     * load throws UninitializedPropertyAccessException.
     */
    private lateinit var scannerLogEntity: ScannerLogEntity
    /**
     * Read only while rows are built in createDetailItems. Changing it after a load has no effect
     * until the list is built again.
     */
    var adCampaignEnabled: Boolean = false
    /**
     * The last list passed to updateDetailItems. collectReward maps over it, and
     * buildCollectedMissionItem looks at neighbouring rows in it to pick a card position.
     */
    private var detailItems: List<InvoiceDetailItemVO> = emptyList()
    /**
     * loadInvoice does not assign this; collectReward passes it unchanged into OnCollectSuccess,
     * so the caller has to set it.
     */
    var invoiceNo: String = ""

    /**
     * Holds the delete-dialog state; only showDeleteDialog changes it.
     */
    private val uiStateFlow = MutableStateFlow(InvoiceDetailUiState())
    val uiState: StateFlow<InvoiceDetailUiState> = uiStateFlow.asStateFlow()

    /**
     * A Compose snapshot list, so the menu recomposes when updateMoreSettings clears and refills
     * it after a load.
     */
    val moreSettings: SnapshotStateList<MoreSetting> = mutableStateListOf()


    /**
     * A new handler is created for each launch. Because the failed coroutine is already finished,
     * recovery runs in a fresh coroutine on viewModelScope. The loading indicator is hidden at
     * once, before that recovery completes.
     */
    private fun createExceptionHandler(): CoroutineContext = CoroutineExceptionHandler { _, throwable ->
        viewModelScope.launch {
            // The invoice itself could not be loaded, so only the error message can be shown
            if (!::scannerLogEntity.isInitialized) {
                // A throwable without a message emits nothing here.
                throwable.message?.let {
                    emitEvent(BaseViewModel.UiEvent.ErrorEvent(it))
                }
                return@launch
            }
            // handleError rebuilds the rows with the throwable's message as the status text, and
            // only after that is the stored invoice marked PENDING, so the next load tries the
            // sync again.
            handleError(throwable)
            resetInvoiceStatus()
        }
        // Runs synchronously inside the handler, outside the launched recovery block.
        setLoading(false)
    }

    /**
     * Steps: read from the repository, emit the header, build and emit the rows (this may sync
     * with the server), then fill the menu. On a first load, a missing invoice throws, and the
     * handler sees scannerLogEntity uninitialised, so only the message is shown.
     */
    fun loadInvoice(invoiceNo: String) {
        viewModelScope.launch(createExceptionHandler()) {
            setLoading(true)
            scannerLogEntity = getInvoice(invoiceNo) ?: throw IllegalAccessException("invoice not exist")

            // The header is sent before the rows, so it appears while a pending sync is still
            // running; syncPendingInvoice sends it again with the refreshed fields.
            refreshHeader(scannerLogEntity)
            updateDetailItems(loadDetailItems(scannerLogEntity))
            // Runs after the rows are loaded because the sync can change isDonatable, which
            // decides whether the donate entry appears.
            updateMoreSettings()

            // Reached only on success; on a failure the exception handler hides the loading
            // indicator.
            setLoading(false)
        }
    }

    /**
     * If the server returns no response (its error was already shown by fetchInvoiceDetail), the
     * status is still PENDING and the list shows only the pending label. Otherwise the response is
     * stored, the carrier is inserted or updated, the in-memory invoice fields are overwritten,
     * and the rows are read back from the repository.
     */
    private suspend fun syncPendingInvoice(invoice: ScannerLogEntity): List<InvoiceDetailItemVO> {
        val response = fetchInvoiceDetail(invoice)
            ?: return createDetailItems(emptyList(), scannerLogEntity)

        invoiceRepository.processInvoiceRecord(response, invoice)
        // Looks up any stored carrier with the response's carrier id so saveCarrier can choose
        // between insert and update. If the response has no carrier, neither the lookup nor the
        // save happens.
        val carrier = response.carrier?.let { invoiceRepository.fetchCarrierCardById(it.id) }
        saveCarrier(response, carrier)

        invoice.carrierCardName = response.carrier?.name
        // Only the seller name falls back to the stored value. carrierCardName, sellerId and
        // invoiceCarrierId become null when the response lacks those parts.
        invoice.invoSellerName = response.seller?.name ?: invoice.invoSellerName
        invoice.winningStatus = response.winningStatus
        invoice.winningAmount = response.winningAmount
        invoice.isDonatable = response.isDonatable
        // This new status decides the branch in createDetailItems: COMPLETED lists purchases, and
        // any other status shows its label.
        invoice.detailSyncStatus = ScannerLogEntity.DetailSyncStatus.fromValue(response.syncStatus)
        invoice.sellerId = response.seller?.taxId
        // The server time is parsed with an explicit zone offset and narrowed to Int before it is
        // stored.
        scannerLogEntity.invoTime =
            DateUtil.parseTime(response.invoiceDatetime, "yyyy-MM-dd HH:mm:ss Z").toInt()
        invoice.invoiceCarrierId = response.carrier?.id
        // An empty item list leaves any previously stored items in place, and buildDetailItems
        // reads them back.
        if (response.items.isNotEmpty()) {
            invoiceRepository.saveInvoiceItems(invoice.invoNo, response.items)
        }

        // The header is sent again because the seller, the carrier and the seller tax id may have
        // changed.
        refreshHeader(invoice)
        return buildDetailItems(invoice)
    }

    private suspend fun loadDetailItems(scannerLogEntity: ScannerLogEntity): List<InvoiceDetailItemVO> {
        return when (scannerLogEntity.detailSyncStatus) {
            ScannerLogEntity.DetailSyncStatus.PENDING -> syncPendingInvoice(scannerLogEntity)
            else -> buildDetailItems(scannerLogEntity)
        }
    }

    /**
     * Every list change must go through here, so the field and the last emitted event stay equal;
     * collectReward depends on the field matching what is displayed.
     */
    private fun updateDetailItems(product: List<InvoiceDetailItemVO>) {
        detailItems = product
        emitEvent(UiEvent.RefreshInvoiceDetail(product))
    }

    private fun setLoading(loading: Boolean) {
        emitEvent(BaseViewModel.UiEvent.LoadingEvent(loading))
    }

    /**
     * Purchase rows always come from the repository. A non-null prizeDrawerName replaces the
     * status label; handleError passes the error message here.
     */
    private suspend fun buildDetailItems(
        inv: ScannerLogEntity,
        prizeDrawerName: String? = null
    ): List<InvoiceDetailItemVO> {
        val listPurchase = invoiceRepository.queryInvoiceDetails(inv.invoNo)
        return createDetailItems(listPurchase, inv, prizeDrawerName)
    }


    /**
     * Errors are only recorded through ExceptionLogger and never shown, so the page still renders
     * with no campaigns. The position rule puts HEAD on the first card unless the invoice is
     * winning, in which case the prize card sits above it; the last card gets BOTTOM. Example,
     * three campaigns: non-winning gives HEAD, MIDDLE, BOTTOM and winning gives MIDDLE, MIDDLE,
     * BOTTOM. A single non-winning card gets HEAD, because the first test wins.
     */
    private suspend fun fetchAdCampaigns(
        invoiceNo: String,
        term: String,
        invoicePrizeStatus: PrizeStatus
    ): List<InvoiceDetailMissionVO> {
        val campaigns = mutableListOf<InvoiceDetailMissionVO>()
        // campaigns is returned after sendApiAsync returns, so only cards added by its success
        // callback by then are included.
        sendApiAsync(
            { missionAndShopRepository.fetchFiltered(invoiceNo, categoryId = term) },
            { exception ->
                ExceptionLogger.recordException2(
                    ServerErrorException(
                        "InvoiceBookDetail get ad-campaigns api error: ${exception.message} "
                    )
                )
            },
            { campaigns2 -> val campaignList = campaigns2.orEmpty()
                val size = campaignList.size
                campaignList.forEachIndexed { index, campaign ->
                    val mission = AdCampaignMapper.toTaskItem(campaign)
                    val subtitle = getRewardText(
                        campaign.rewardDescription,
                        campaign.rewardPoint,
                        campaign.actionType,
                        campaign.claimableRewardCount
                    )
                    campaigns.add(
                        InvoiceDetailMissionVO(
                            campaign.title,
                            subtitle,
                            campaign.tags,
                            campaign.callToAction.text,
                            campaign.callToAction.url,
                            mission.taskAction,
                            false,
                            mission,
                            if (index == 0 && invoicePrizeStatus != PrizeStatus.WINNING) ItemPosition.HEAD
                            else if (size - 1 == index) ItemPosition.BOTTOM
                            else ItemPosition.MIDDLE
                        )
                    )
                }
            }
        )
        return campaigns
    }

    /**
     * Row order: the purchase title, then either the purchase rows or one status row, then the
     * reward title, the prize card, the campaign cards, and finally the memo footer. Campaigns are
     * fetched first because both the reward title and the prize card's showLayout depend on
     * whether any exist.
     */
    private suspend fun createDetailItems(
        inListPurchase: List<PurchaseItemEntity>?,
        invoice: ScannerLogEntity,
        prizeDrawerName: String? = null
    ): List<InvoiceDetailItemVO> {
        val invoiceDetailItemVO = mutableListOf<InvoiceDetailItemVO>()
        invoiceDetailItemVO.add(InvoiceDetailTitleVO("購買品項"))

        val campaigns = if (adCampaignEnabled) {
            fetchAdCampaigns(invoice.invoNo, invoice.invoTerm.toString(), invoice.winningStatus)
        } else {
            emptyList()
        }

        when (invoice.detailSyncStatus) {
            ScannerLogEntity.DetailSyncStatus.COMPLETED -> {
                val temListPurchase = buildPurchaseItems(inListPurchase, invoice)
                invoiceDetailItemVO.addAll(temListPurchase)
            }

            else -> {
                // The override text wins over the status label. Every status reaching this branch
                // has a non-null labelRes.
                invoiceDetailItemVO.add(
                    InvoiceDetailStatusVO(
                        prizeDrawerName ?: BaseApplication.getAppContext().getString(
                            getInvoiceStatus(invoice).labelRes!!
                        )
                    )
                )
            }
        }

        // Added when there is a prize or at least one campaign. removeRewardSectionTitle later
        // finds this row by the same resource text.
        if (invoice.winningStatus == PrizeStatus.WINNING || campaigns.isNotEmpty()) {
            invoiceDetailItemVO.add(
                InvoiceDetailTitleVO(BaseApplication.getAppContext().getString(ResourceIds2.rewardSectionTitle))
            )
        }

        // The prize card needs a winning invoice that is not an e-prize; a winning e-prize invoice
        // with campaigns gets the title and the cards but no prize card.
        if (invoice.winningStatus == PrizeStatus.WINNING && !invoice.invoIsEprize) {
            // Locale.US grouping, for example 200000 becomes "200,000". The description below
            // instead uses the plain toString value "200000".
            val winningAmount = NumberFormat.getNumberInstance(Locale.US).format(invoice.winningAmount)
            // The linked article depends only on whether invoType is 1.
            val url = if (invoice.invoType == 1) {
                "https://news.example/news/?p=1598"
            } else {
                "https://news.example/news/?p=1578&utm_source=app&utm_medium=invoice&utm_campaign=recieveMethod"
            }
            val title = BaseApplication.getAppContext().getString(ResourceIds2.prizeTitle)
            val description = BaseApplication.getAppContext().getString(
                ResourceIds2.prizeDescription,
                invoice.winningAmount.toString()
            )
            // Tells the prize card whether campaign cards follow it.
            val showLayout = campaigns.isNotEmpty()

            val header = InvoiceDetailPrizeVO(winningAmount, description, title, url, showLayout)
            invoiceDetailItemVO.add(header)
        }

        invoiceDetailItemVO.addAll(campaigns)

        invoiceDetailItemVO.add(InvoiceDetailFooterVO(invoice.invoNo, invoice.memo))

        return invoiceDetailItemVO
    }

    /**
     * The number and term are sent to fetchCarrierCard. On failure the message is shown as an
     * ErrorEvent and null is returned, which syncPendingInvoice treats as "stay pending".
     */
    private suspend fun fetchInvoiceDetail(invoice: ScannerLogEntity): InvoiceDetailResponse? {
        var invoiceResponse: InvoiceDetailResponse? = null
        sendApiAsync(
            { invoiceRepository.fetchCarrierCard(invoice.invoNo, invoice.invoTerm.toString()) },
            { exception ->
                exception.message?.let {
                    emitEvent(BaseViewModel.UiEvent.ErrorEvent(it))
                }
            },
            { invoiceResponse = it }
        )
        return invoiceResponse
    }

    /**
     * The when has no else branch, so any new DetailSyncStatus value needs its own case here.
     */
    private fun getInvoiceStatus(scannerLogEntity: ScannerLogEntity) = when (scannerLogEntity.detailSyncStatus) {
        ScannerLogEntity.DetailSyncStatus.PENDING -> InvoiceStatus.Pending
        ScannerLogEntity.DetailSyncStatus.COMPLETED -> InvoiceStatus.Completed
        ScannerLogEntity.DetailSyncStatus.MISSING_RANDOM_CODE -> InvoiceStatus.MissingRandomCode
        ScannerLogEntity.DetailSyncStatus.FAILED -> InvoiceStatus.Failed
        ScannerLogEntity.DetailSyncStatus.BUYER_TAX_ID_FORBIDDEN -> InvoiceStatus.BuyerTaxIdForbidden
    }

    private suspend fun getInvoice(invoiceNo: String): ScannerLogEntity? = invoiceRepository.findInvoiceByNumber(invoiceNo)

    /**
     * Builds the header from the entity. invoDate is converted from a ROC date to ISO form, and
     * the brand is resolved only when cateId is non-null.
     */
    private suspend fun refreshHeader(invoice: ScannerLogEntity) {
        val storeName = invoice.invoSellerName
        val formattedInvoiceNo = InvoiceHelper.formatInvoiceNo(invoice.invoNo)
        val invoiceDate = DateUtils.rocDateToIso(invoice.invoDate.toString())
        val brand = invoice.cateId?.let { InvoiceBrand.fromCode(it) }
        val sourceInfo = buildSourceRow(invoice)
        val sellerInfo = buildSellerRow(invoice)

        val headerVO = InvoiceDetailHeaderVO(
            storeName,
            formattedInvoiceNo,
            invoiceDate,
            brand,
            sourceInfo,
            sellerInfo
        )

        emitEvent(UiEvent.RefreshInvoiceHeader(headerVO))
    }

    /**
     * Scanned and manual invoices show the random code, or "-" when it is null or blank. Carrier
     * invoices show the carrier text. UNKNOWN gives empty text and a null icon. Each text starts
     * with two spaces, like the seller row.
     */
    private suspend fun buildSourceRow(invoice: ScannerLogEntity): InvoiceHeaderRowVO {
        val source = InvoiceSource.fromCode(invoice.invoType)
        var iconRes: Int? = null
        val text = when (source) {
            InvoiceSource.SCANNED, InvoiceSource.MANUAL -> {
                iconRes = if (source == InvoiceSource.SCANNED) DrawableIds.icScanned else DrawableIds.icManual
                val randomCode = invoice.randomCode?.takeIf { !it.isBlank() } ?: "-"
                val label = BaseApplication.getAppContext().getString(ResourceIds2.randomCodeLabel)
                "  $label $randomCode"
            }

            InvoiceSource.CARRIER -> {
                iconRes = DrawableIds.icCarrier
                getCarrierText(invoice)
            }

            InvoiceSource.UNKNOWN -> ""
        }
        return InvoiceHeaderRowVO(text, iconRes)
    }

    /**
     * A stored carrier id wins. If the card is missing, the default name is shown; otherwise its
     * name, or its barcode when the name is blank. Without an id, the carrierCardName copied from
     * the server is used, falling back to the default name.
     */
    private suspend fun getCarrierText(invoice: ScannerLogEntity): String {
        val unavailableText = BaseApplication.getAppContext().getString(ResourceIds2.defaultCarrierName)
        val carrierId = invoice.invoiceCarrierId
        if (carrierId != null) {
            val carrier = invoiceRepository.fetchCarrierCardById(carrierId)
            return if (carrier == null) {
                "  $unavailableText"
            } else if (!carrier.name.isBlank()) {
                "  ${carrier.name}"
            } else {
                val carrierLabel = BaseApplication.getAppContext().getString(ResourceIds2.carrierNumberLabel)
                "  $carrierLabel ${carrier.barcode}"
            }
        }
        val remark = invoice.carrierCardName
        return if (remark.isNullOrBlank()) {
            "  $unavailableText"
        } else {
            "  $remark"
        }
    }

    /**
     * Only the row whose task id matches shows a spinner, and any other mission row's spinner is
     * cleared. Tasks load the mission detail and anything else uses fetchByName, both with the id
     * as a string. If the response holds no matching task, nothing more changes after that first
     * update.
     */
    fun collectReward(missionId: Int, isTask: Boolean, quantity: Int) {
        var updatedItems = detailItems.map { item ->
            if (item is InvoiceDetailMissionVO) {
                item.copy(isLoading = item.task.taskId == missionId)
            } else item
        }
        updateDetailItems(updatedItems)

        // The page-level loading overlay is suppressed because the row spinner shows progress.
        sendApiWithLoading(showLoading = false, apiAction = {
            if (isTask) {
                missionAndShopRepository.loadMissionDetail(missionId.toString())
            } else {
                missionAndShopRepository.fetchByName(missionId.toString())
            }
        }, errorAction = { exception ->
            updatedItems = detailItems.map { item ->
                if (item is InvoiceDetailMissionVO) {
                    item.copy(isLoading = false)
                } else item
            }
            updateDetailItems(updatedItems)

            exception.message?.let {
                emitEvent(UiEvent.OnCollectError(it))
            }
        }, successAction = { taskMessage ->
            val matchTask = taskMessage?.task?.firstOrNull { it.taskId == missionId }
            matchTask?.let {
                sendTrackingLog(matchTask)
                notifyCollectSuccess(invoiceNo, matchTask, isTask, quantity)

                // Rebuilds the matched row from the server's task. buildCollectedMissionItem
                // returns null when the task can no longer be collected, and filterNotNull below
                // then drops that row.
                val collectedItems = detailItems.mapIndexed { index, item ->
                    if (item is InvoiceDetailMissionVO && item.task.taskId == matchTask.taskId) {
                        buildCollectedMissionItem(matchTask, index)
                    } else item
                }
                val missionList = collectedItems.filterIsInstance<InvoiceDetailMissionVO>()
                // When no mission rows remain, the reward section title is removed as well.
                val resultItems = if (missionList.isEmpty()) removeRewardSectionTitle(collectedItems) else collectedItems

                updateDetailItems(resultItems.filterNotNull())
            }
        })
    }

    /**
     * The target page defaults to "coupon" when the mission or its targetPage is null.
     */
    private fun notifyCollectSuccess(invoiceNo: String, mission: Mission?, isTask: Boolean, quantity: Int) {
        val type = mission?.targetPage ?: "coupon"
        val message = buildCollectMessage(mission, isTask, quantity)
        emitEvent(UiEvent.OnCollectSuccess(message, isTask, type, invoiceNo))
    }

    /**
     * The quantity shown is quantity minus collectNum; for example, quantity 3 and collectNum 1
     * show "x 2". A task without price content is described as coins, a task with content by that
     * content, and a non-task by its title.
     */
    private fun buildCollectMessage(mission: Mission?, isTask: Boolean, quantity: Int): String {
        return if (mission != null) {
            val stringBuilder = StringBuilder()
            val realQuantity = quantity - mission.collectNum

            if (isTask && mission.taskPriceContent.isNullOrEmpty()) {
                stringBuilder.append("恭喜成功領取「金幣 ${mission.point} x $realQuantity」！")
            } else if (isTask) {
                // Reward type 202 has to be picked up in the shop
                stringBuilder.append(if (mission.prizeCategory == 202) "請前往商城領取" else "恭喜成功領取")
                stringBuilder.append("「${mission.taskPriceContent} x $realQuantity」！")
            } else {
                stringBuilder.append("恭喜成功領取「${mission.taskTitle} x $realQuantity」！")
            }
            stringBuilder.toString()
        } else {
            "恭喜成功領取獎勵！"
        }
    }

    /**
     * Does nothing without trackingLog. Otherwise it saves one entry whose app field is the Gson
     * JSON of a LogEvent, with target and audience as strings.
     */
    private fun sendTrackingLog(mission: Mission) {
        if (mission.trackingLog == null) return
        ApiLogSender.saveEntries(
            TrackingLogEntity(
                app = Gson().toJson(
                    LogEvent(
                        action = "earn",
                        page = "invodetail"
                    )
                ),
                exchange = mission.trackingLog.target.toString(),
                supply = mission.trackingLog.audience.toString(),
                webview = ""
            )
        )
    }

    /**
     * Each item row reads name, sign, "$", unit price, "x", quantity. Example: unitPrice -12.5,
     * quantity 2 and totalPrice -25 give "name -$12.5x2" and "-$25". The first item gets HEAD and
     * the rest MIDDLE. The total row is always added with BOTTOM, even when the list is null.
     */
    private fun buildPurchaseItems(list: List<PurchaseItemEntity>?, invoice: ScannerLogEntity): MutableList<InvoiceDetailPurchaseVO> {
        val numberFormat = NumberFormat.getNumberInstance(Locale.US)
        val itemList = mutableListOf<InvoiceDetailPurchaseVO>()

        list?.forEachIndexed { index, item ->
            val positive = item.unitPrice >= 0.0
            val amount = item.totalPrice
            val amountPositive = amount >= 0.0

            itemList.add(
                InvoiceDetailPurchaseVO(
                    item.detailName +
                            " " + (if (positive) "" else "-") + "$" + numberFormat.format(abs(item.unitPrice)) + "x" + numberFormat.format(
                        item.quantity
                    ),
                    (if (amountPositive) "" else "-") + "$" + numberFormat.format(abs(amount)),
                    invoice.invoType != 1,
                    if (index == 0) ItemPosition.HEAD else ItemPosition.MIDDLE
                )
            )
        }

        // Only the total carries the currency, placed after the sign and before "$", and empty
        // when null; for example, invoPrice 1234 with no currency gives "$1,234".
        val total = invoice.invoPrice
        val positive = total >= 0
        itemList.add(
            InvoiceDetailPurchaseVO(
                "總金額",
                (if (positive) "" else "-") + (invoice.currency ?: "") + "$" + numberFormat.format(
                    abs(total)
                ),
                invoice.invoType != 1,
                ItemPosition.BOTTOM
            )
        )

        return itemList
    }


    /**
     * The number and term are read before the async call, so it needs a loaded invoice. Success
     * posts InvoiceDeleted with the term on the app event bus, and this view model emits nothing
     * itself.
     */
    fun deleteInvoice() {
        val currentInvoiceNo = scannerLogEntity.invoNo
        val term = scannerLogEntity.invoTerm
        sendApiWithLoading(apiAction = {
            invoiceRepository.fetchCarrierInfo(currentInvoiceNo, term.toString())
        }, successAction = {
            AppEventBus.post(AppEvent.InvoiceDeleted(term))
        })
    }

    /**
     * Each branch emits its screen event or opens the dialog before logging the click to
     * analytics; edit and donate also need a loaded invoice.
     */
    fun onMoreSettingClick(moreSetting: MoreSetting) {
        when (moreSetting) {
            MoreSetting.EditInvoice -> {
                emitEvent(UiEvent.EditInvoice(scannerLogEntity.invoNo))
                EventTracker.logEvent("invoiceDetail_edit_click_")
            }

            MoreSetting.DonateInvoice -> {
                emitEvent(
                    UiEvent.EnterDonationPage(
                        scannerLogEntity.invoNo,
                        scannerLogEntity.invoTerm.toString()
                    )
                )
                EventTracker.logEvent("invoiceDetail_donate_click_")
            }

            MoreSetting.DeleteInvoice -> {
                showDeleteDialog()
                EventTracker.logEvent("invoiceDetail_delete_click_")
            }
        }
    }

    /**
     * Carrier invoices get their own delete message. The copy sets the dialog's visible flag to
     * true together with that message resource.
     */
    private fun showDeleteDialog() {
        val messageRes = when (InvoiceSource.fromCode(scannerLogEntity.invoType)) {
            InvoiceSource.CARRIER -> ResourceIds2.deleteCarrierInvoiceMessage
            else -> ResourceIds2.deleteInvoiceMessage
        }
        uiStateFlow.update { it.copy(mutableStateOf(true), messageRes) }
    }

    /**
     * The seller tax id is shown only when the validator accepts it; otherwise "-" is shown.
     */
    private fun buildSellerRow(invoice: ScannerLogEntity): InvoiceHeaderRowVO {
        val seller = BaseApplication.getAppContext().getString(ResourceIds2.sellerLabel)
        val sellerName = if (TaxIdValidator.isValidTaxId(invoice.sellerId))
            "  $seller ${invoice.sellerId}"
        else
            "  $seller -"

        return InvoiceHeaderRowVO(sellerName, DrawableIds.icSeller)
    }

    // Inserts the carrier when it is not stored yet, otherwise updates it
    private suspend fun saveCarrier(response: InvoiceDetailResponse, carrier: CarrierEntity?) {
        val carrierResponse = response.carrier
        if (carrierResponse != null) {
            if (carrier == null) {
                insertCarrier(carrierResponse)
            } else {
                updateCarrier(carrierResponse)
            }
        }
    }

    /**
     * Existing carriers go through saveCarrierCard, and new ones through saveCarrierInBackground;
     * both convert the response with toCarrierItem.
     */
    private suspend fun updateCarrier(carrierResponse: CarrierResponse) {
        invoiceRepository.saveCarrierCard(carrierResponse.toCarrierItem())
    }

    private suspend fun insertCarrier(carrierResponse: CarrierResponse) {
        invoiceRepository.saveCarrierInBackground(carrierResponse.toCarrierItem())
    }

    /**
     * Only the stored record changes; the in-memory entity keeps its status until the next load.
     */
    private suspend fun resetInvoiceStatus() {
        invoiceRepository.updateInvoiceStatus(scannerLogEntity.invoNo, ScannerLogEntity.DetailSyncStatus.PENDING, "Y")
    }

    /**
     * The rows are built on the IO dispatcher, while the header and list events are sent from the
     * calling context. Rebuilding the header means the header shows even when the first send
     * failed.
     */
    private suspend fun handleError(throwable: Throwable) {
        val items = withContext(Dispatchers.IO) {
            buildDetailItems(scannerLogEntity, throwable.message)
        }
        refreshHeader(scannerLogEntity)
        updateDetailItems(items)
    }

    /**
     * Returns a row only while the task state is Collect or Go; otherwise null, which drops the
     * row. Position: MIDDLE if any prize card exists, else HEAD when the previous row is not a
     * mission, else BOTTOM when the next row is not a mission. Neighbours are read from the list
     * before this update, so rows about to be dropped still count.
     */
    private fun buildCollectedMissionItem(mission: Mission, index: Int): InvoiceDetailMissionVO? {
        if (listOf(MissionAction.Collect.value, MissionAction.Go.value)
                .contains(mission.taskState)
        ) {
            return InvoiceDetailMissionVO(
                taskName = mission.taskTitle,
                taskDesc = getRewardText(
                    mission.taskPriceContent,
                    mission.point,
                    mission.taskState,
                    mission.collectNum
                ),
                tags = mission.taskTags.orEmpty(),
                actionText = mission.taskBtnContent.orEmpty(),
                actionUrl = mission.action.orEmpty(),
                type = mission.taskAction,
                isLoading = false,
                task = mission,
                position = when {
                    detailItems.any { it is InvoiceDetailPrizeVO } -> ItemPosition.MIDDLE
                    detailItems.getOrNull(index-1) !is InvoiceDetailMissionVO -> ItemPosition.HEAD
                    detailItems.getOrNull(index+1) !is InvoiceDetailMissionVO -> ItemPosition.BOTTOM
                    else -> ItemPosition.MIDDLE
                }
            )
        } else {
            return null
        }
    }

    /**
     * A blank title gives coins, for example "50 金幣 x 2". The Collect action appends the quantity
     * to the title, and any other action shows the title alone.
     */
    private fun getRewardText(
        title: String?,
        coins: Int,
        missionAction: String?,
        quantity: Int
    ): String {
        return if (title.isNullOrBlank()) {
            "$coins 金幣 x $quantity"
        } else if (missionAction == MissionAction.Collect.value) {
            "$title x $quantity"
        } else title
    }

    /**
     * Order is always Edit, then Donate only for donatable invoices, then Delete.
     */
    private fun updateMoreSettings() {
        moreSettings.clear()
        moreSettings.add(MoreSetting.EditInvoice)
        if (scannerLogEntity.isDonatable) moreSettings.add(MoreSetting.DonateInvoice)
        moreSettings.add(MoreSetting.DeleteInvoice)
    }

    /**
     * Matches the title by its resolved text, so it must use the same resource as
     * createDetailItems. Only the first match is removed, and the list is unchanged when none is
     * found.
     */
    private fun removeRewardSectionTitle(products: List<InvoiceDetailItemVO?>): List<InvoiceDetailItemVO?> {
        val itemList = products.toMutableList()
        val positionRedeemTitle = itemList.indexOfFirst { item ->
            item is InvoiceDetailTitleVO &&
                    item.title == BaseApplication.getAppContext().getString(ResourceIds2.rewardSectionTitle)
        }
        if (positionRedeemTitle != -1) {
            itemList.removeAt(positionRedeemTitle)
        }
        return itemList
    }

}
