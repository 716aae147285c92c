/*
 * Loads the user's carriers from the member repository, writes each carrier's name into local
 * invoice storage, adds a local invoice count to each, sorts them and publishes them through
 * Compose state lists wrapped in uiState. Taps on a card category log analytics and emit a
 * one-shot effect: open a browser URL, start the utilities flow, or fetch a javascript setting and
 * open a web view. The loaded list is kept in currentCarriers, so reorderCarriers can recount and
 * re-sort without a network call, but it has nothing to work on until a load has succeeded.
 */
package app.carrier.ui

import analytics.Analytics
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.invoice.entity.InvoiceCarrierEntity
import kotlinx.coroutines.launch
import app.model3.CarrierItem
import app.member.CarrierJavascriptSetting
import app.preferences.AppPreferences
import app.invoice.repository.InvoiceRepository
import app.invoice.repository.InvoiceRepository2
import app.invoice.repository.SettingsRepository
import app.resources2.DrawableIds
import app.resources2.ResourceIds2
import tw.com.weltedor.invoice.ui.base.ApiViewModel

class CarrierListViewModel(
    private val memberRepo: InvoiceRepository2,
    private val settingRepository: SettingsRepository,
    private val invoiceRepository: InvoiceRepository
) : ApiViewModel() {

    /**
     * nameRes is a string, descRes is a drawable icon, key is sent as the "type" analytics
     * parameter, and extraRes becomes the web view title; UtilityBill, TelecomBill and
     * PhysicalChannel keep the -1 default, and their branches in handleCarrierType never read it.
     */
    enum class CardCategory(
        @StringRes val nameRes: Int,
        @DrawableRes val descRes: Int,
        val key: String,
        @StringRes val extraRes: Int = -1
    ) {
        CreditCard(
            nameRes = ResourceIds2.creditCardName,
            descRes = DrawableIds.creditCardIcon,
            key = "creditCard",
            extraRes = ResourceIds2.creditCardTitle
        ),
        IPass(
            nameRes = ResourceIds2.iPassName,
            descRes = DrawableIds.iPassIcon,
            key = "iPass",
            extraRes = ResourceIds2.iPassTitle
        ),
        EasyCard(
            nameRes = ResourceIds2.easyCardName,
            descRes = DrawableIds.easyCardIcon,
            key = "easyCard",
            extraRes = ResourceIds2.easyCardTitle
        ),
        ICash(
            nameRes = ResourceIds2.iCashName,
            descRes = DrawableIds.iCashIcon,
            key = "icash",
            extraRes = ResourceIds2.iCashTitle
        ),
        Ecommerce(
            nameRes = ResourceIds2.ecommerceName,
            descRes = DrawableIds.ecommerceIcon,
            key = "eshop",
            extraRes = ResourceIds2.ecommerceTitle
        ),
        UtilityBill(
            nameRes = ResourceIds2.utilityBillName,
            descRes = DrawableIds.utilityBillIcon,
            key = "utilityBill"
        ),
        CrossBorderEcommerce(
            nameRes = ResourceIds2.crossBorderName,
            descRes = DrawableIds.crossBorderIcon,
            key = "crossBorder",
            extraRes = ResourceIds2.crossBorderTitle

        ),
        TelecomBill(
            nameRes = ResourceIds2.telecomBillName,
            descRes = DrawableIds.telecomBillIcon,
            key = "telecom"
        ),
        PhysicalChannel(
            nameRes = ResourceIds2.physicalChannelName,
            descRes = DrawableIds.physicalChannelIcon,
            key = "channel"
        ),
        Other(
            nameRes = ResourceIds2.otherName,
            descRes = DrawableIds.otherIcon,
            key = "else",
            extraRes = ResourceIds2.otherTitle
        )
    }

    /**
     * One-shot navigation effects sent through emitEvent, unlike the state lists, which the UI
     * reads continuously.
     */
    sealed class CarrierEffect : ApiViewModel.ViewEvent() {
        data object StartUtilitiesCarrier : CarrierEffect()
        data class OpenChrome(val url: String) : CarrierEffect()
        data class OpenCarrierInvoiceBook(val carrierItem: CarrierItem) : CarrierEffect()
        data object ShowCarrierListReloadMessage : CarrierEffect()
        data class OpenCarrierWebView(
            val url: String,
            val javascript: String,
            @StringRes val title: Int
        ) : CarrierEffect()
    }

    /**
     * The same list instance is handed to uiState, so updateCarrierList changes it in place rather
     * than replacing it.
     */
    private val carrierList = mutableStateListOf<CarrierItem>()
    private val carrierTypes = mutableStateListOf<CardCategory>()
    /**
     * Set to true only for a pull refresh and exposed to the UI as isRefreshing.
     */
    private val loading = mutableStateOf(false)

    private val reloadMessage = mutableStateOf(false)

    /**
     * The last sorted list; reorderCarriers reads it and replaces it.
     */
    private var currentCarriers = emptyList<CarrierItem>()

    /**
     * Built once on first access; it holds the mutable state objects themselves, so it never needs
     * rebuilding.
     */
    val uiState by lazy {
        CarrierManagementUiState(
            carrierList = carrierList,
            cardCategoryList = carrierTypes,
            isRefreshing = loading,
        )
    }


    /**
     * Exposes the MutableState itself, so the reader can reset it; showOfflineIfNeeded only ever
     * sets it to true.
     */
    val reloadFlow get() = reloadMessage

    /**
     * carrierTypes stays empty until this is called, because nothing else fills it.
     */
    fun refresh() {
        loadCarriers()
        resetCarrierTypes()
    }

    /**
     * isRefresh is forwarded to setAutoRenew and also decides whether the spinner shows and
     * whether the reload message is emitted.
     */
    fun loadCarriers(isRefresh: Boolean = false) {

        loading.value = isRefresh

        sendApiWithLoading(apiAction = {
            memberRepo.setAutoRenew(isRefresh)
        }, errorAction = {
            it.emitError()
            loading.value = false
        }) {

            // The AppPreferences check counts as online; if it returns false, the reload message
            // is raised before the list is built.
            showOfflineIfNeeded(AppPreferences.isCarrierValid())

            // The API result is cast without a check; a null or non-list result gives an empty
            // list, which clears the screen. The stored name is updated for each carrier, and
            // invoiceCount is always read from local storage, replacing whatever the API sent.
            val carriers = mutableListOf<CarrierItem>().apply {
                @Suppress("UNCHECKED_CAST")
                (it as? List<CarrierItem>).orEmpty().forEach { carrier ->
                    invoiceRepository.updateCarrierCardName(
                        carrierCardName = carrier.name,
                        id = carrier.id
                    )

                    add(
                        CarrierItem(
                            image = carrier.image,
                            id = carrier.id,
                            name = carrier.name,
                            type = carrier.type,
                            invoiceCount = invoiceRepository.getInvoiceCount(carrier.id)
                        )
                    )
                }
            }

            // syncCarrierMigrations only launches a coroutine, so the list is published before
            // local entities for missing carriers have been inserted.
            sortCarriers(carriers).let {

                syncCarrierMigrations(it)

                currentCarriers = it
                updateCarrierList(it)

                // The reload-message event is emitted only after a pull refresh, never on the
                // initial load.
                if (isRefresh) {
                    emitEvent(CarrierEffect.ShowCarrierListReloadMessage)
                }
                loading.value = false
            }

        }
    }

    /**
     * Routes UI events: category taps go to handleCarrierType, card taps open that carrier's
     * invoice book, and pull-to-refresh reloads with isRefresh = true.
     */
    fun onAction(action: CarrierEvent) {
        when (action) {
            is CarrierEvent.OnCardCategoryClick -> handleCarrierType(action.cardCategory)
            is CarrierEvent.OnCarrierCardClick -> {
                Analytics.instance.logEvent("carrierList_carrier_click_")
                emitEvent(CarrierEffect.OpenCarrierInvoiceBook(action.carrierItem))
            }

            CarrierEvent.OnRefresh -> {
                Analytics.instance.logEvent("carrierList_pull_reload_")
                loadCarriers(true)
            }
        }
    }

    /**
     * Recounts invoices for the carriers already loaded and re-sorts them, for example after
     * invoices change, without calling the API; before any load it publishes an empty list.
     */
    fun reorderCarriers(){
        val reorderList = mutableListOf<CarrierItem>().also {
            currentCarriers.forEach { item ->
                it.add(
                    item.copy(
                        invoiceCount = invoiceRepository.getInvoiceCount(item.id)
                    )
                )
            }
        }
        currentCarriers = sortCarriers(reorderList)
        updateCarrierList(currentCarriers)
    }

    /**
     * Each branch logs its own event, and the common addCarrier event with type.key is logged
     * after the when for every category. Only Ecommerce uses the member javascript; the other
     * web-view categories use the "other" javascript.
     */
    private fun handleCarrierType(type: CardCategory) {
        when (type) {
            CardCategory.CreditCard -> {
                Analytics.instance.logEvent("credit_mgt_icon")
                openMigrationLinks(MigrationType.Other, type.extraRes)
            }

            CardCategory.IPass -> {
                Analytics.instance.logEvent("ipass_mgt_icon")
                openMigrationLinks(MigrationType.Other, type.extraRes)
            }

            CardCategory.EasyCard -> {
                Analytics.instance.logEvent("eazy_mgt_icon")
                openMigrationLinks(MigrationType.Other, type.extraRes)
            }

            CardCategory.ICash -> {
                Analytics.instance.logEvent("icash_mgt_icon")
                openMigrationLinks(MigrationType.Other, type.extraRes)
            }

            CardCategory.Ecommerce -> {

                Analytics.instance.logEvent("es_mgt_icon")

                openMigrationLinks(MigrationType.Member, type.extraRes)
            }

            CardCategory.CrossBorderEcommerce -> {
                Analytics.instance.logEvent("oversea_mgt_icon")
                openMigrationLinks(MigrationType.Other, type.extraRes)
            }

            CardCategory.TelecomBill -> {
                Analytics.instance.logEvent("phone_mgt_icon")
                "https://app-portal.example/news/?cat=102&utm_source=app&utm_medium=carrier&utm_campaign=telecom"
                    .also { url ->
                        emitEvent(CarrierEffect.OpenChrome(url = url))
                    }
            }

            CardCategory.PhysicalChannel -> {
                Analytics.instance.logEvent("store_mgt")
                "https://app-portal.example/news/?cat=103&utm_source=app&utm_medium=carrier&utm_campaign=store"
                    .also { url ->
                        emitEvent(CarrierEffect.OpenChrome(url = url))
                    }
            }

            CardCategory.Other -> {
                Analytics.instance.logEvent("card_mgt_icon")
                openMigrationLinks(MigrationType.Other, type.extraRes)
            }

            CardCategory.UtilityBill -> {
                Analytics.instance.logEvent("gov_mgt_icon")
                emitEvent(CarrierEffect.StartUtilitiesCarrier)
            }
        }
        Analytics.instance.logEvent(
            "carrierList_addCarrier_click_", "type" to type.key
        )
    }

    /**
     * The web view effect is emitted only when fetchPrizeInfo returns a CarrierJavascriptSetting.
     * Any other result, including null, silently does nothing, and no errorAction is given here.
     */
    private fun openMigrationLinks(migrationType: MigrationType, @StringRes title: Int) {
        sendApiWithLoading(apiAction = {
            settingRepository.fetchPrizeInfo()
        }) {
            val setting = it as? CarrierJavascriptSetting
            if (setting != null) {
                emitEvent(
                    CarrierEffect.OpenCarrierWebView(
                        url = setting.url,
                        title = title,
                        javascript = when (migrationType) {
                            // setting.url is shared by both types; only the injected script
                            // depends on migrationType.
                            MigrationType.Other -> setting.otherCarrierJavascript
                            MigrationType.Member -> setting.memberCarrierJavascript
                        }
                    )
                )
            }
        }
    }


    // Only raises the reload message; it is never cleared here.
    private fun showOfflineIfNeeded(isOnline: Boolean) {
        if (!isOnline) {
            reloadMessage.value = true
        }
    }

    // Invoice count descending; equal counts keep the id-descending order.
    private fun sortCarriers(carriers: List<CarrierItem>): List<CarrierItem> {
        // Works because sortedByDescending is stable. Example: ids 3, 5 and 7 with counts 2, 0 and
        // 2 become 7, 5, 3 after the first pass, and 7(2), 3(2), 5(0) after the second.
        return carriers.sortedByDescending {
            it.id
        }.sortedByDescending {
            it.invoiceCount
        }
    }

    /**
     * Refills with every enum value in declaration order, so the category grid follows the order
     * of the constants above.
     */
    private fun resetCarrierTypes() {
        carrierTypes.apply {
            clear()
            addAll(CardCategory.values())
        }
    }

    /**
     * Clears and then refills the list in place, so the UI sees the new order and removed carriers
     * alike.
     */
    private fun updateCarrierList(carriers: List<CarrierItem>) {
        carrierList.apply {
            clear()
            addAll(carriers)
        }
    }

    /**
     * If a local entity exists, only its name is updated. Otherwise a new entity is inserted with
     * an empty barcode and an empty type, since CarrierItem supplies neither.
     */
    private suspend fun saveCarrier(carrier: CarrierItem, entity: InvoiceCarrierEntity?) {
        entity?.also {
            invoiceRepository.updateCarrierCardName(
                carrierCardName = carrier.name,
                id = carrier.id
            )
        } ?: also {
            invoiceRepository.saveCarrierCard(
                carrier = InvoiceCarrierEntity(
                    id = carrier.id,
                    barcode = "",
                    name = carrier.name,
                    type = ""
                )
            )
        }
    }

    /**
     * Runs one carrier after another inside a single viewModelScope coroutine, so it is cancelled
     * with the view model. Each carrier is looked up by id before saveCarrier decides whether to
     * update or insert.
     */
    private fun syncCarrierMigrations(carriers: List<CarrierItem>) {
        viewModelScope.launch {
            carriers.forEach { carrier ->
                invoiceRepository.fetchCarrierCardById(carrier.id).let { entity ->
                    saveCarrier(carrier = carrier, entity = entity)
                }
            }
        }
    }
}
