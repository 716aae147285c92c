/*
 * onUiAction routes each screen action. Resume, refresh and some app events reload through
 * loadShop, whose reply reaches onShopLoaded or onLoadError; category taps and deeplinks only
 * refilter the products already held. products and selectedCategoryId feed showCards, which puts a
 * rebuilt card list into the gallery state by copy. The loading, refreshing, empty and per-chip
 * selected flags are MutableStates flipped in place, without a new GalleryUiState.
 */
package brivinix

import androidx.compose.runtime.mutableStateOf
import app.dialog.DialogUiState
import app.invoice.repository.MissionShopRepository
import app.model.InvoiceTask
import app.resources2.AppEvent
import app.reward.home.CategoryUiState
import app.shop.BaseShopViewModel
import app.ui.empty.EmptyType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.data.dto.message.TaskMessage
import tw.com.weltedor.invoice.data.util.NetworkErrorException

/**
 * The shop tab: loads the shop list (tasks and their categories) once per resume unless cached,
 * shows the cards of the selected category, and exchanges a free item in place or opens the
 * product's detail page.
 */
class FakeShopViewModel(
    private val missionAndShopRepository: MissionShopRepository
) : BaseShopViewModel(missionAndShopRepository) {

    /**
     * The whole product is passed, so the page can open its detail without another lookup.
     */
    sealed class UiEffect : ViewEvent() {
        data class NavigateToTarget(val target: InvoiceTask) : UiEffect()
    }

    override val shopRepository: MissionShopRepository get() = missionAndShopRepository

    override val screenName = "shop"

    /** All products of the last load; the grid shows those of the selected category. */
    private var products: List<InvoiceTask> = emptyList()
    /**
     * This stays null until a load returns categories; while it is null, showCards shows every
     * product.
     */
    private var selectedCategoryId: Int? = null

    /** Replaced (copy) when the lists change; read in composition, so readers recompose. */
    private val gallery = mutableStateOf(
        GalleryUiState(
            categories = emptyList(),
            shopCardUis = emptyList(),
            isRefreshing = mutableStateOf(false),
            isLoading = mutableStateOf(false),
            emptyType = mutableStateOf(null),
        )
    )
    val uiState: GalleryUiState get() = gallery.value
    /**
     * A private read-write alias for gallery.value, used by the copy updates below.
     */
    private var current: GalleryUiState
        get() = gallery.value
        set(value) { gallery.value = value }

    private val _dialogUiState = MutableStateFlow(DialogUiState())
    val dialogUiState = _dialogUiState.asStateFlow()

    /** The exchange-result sheet the base class fills after a successful exchange. */
    val shopDialogState = uiStateFlow

    fun onUiAction(action: ShopUiAction) {
        when (action) {
            ShopUiAction.OnResume -> loadShop(refresh = false)
            ShopUiAction.OnRefresh -> {
                // The timeline is cleared first, and refresh = true shows the pull indicator
                // instead of the full loader.
                missionAndShopRepository.clearTimeline()
                loadShop(refresh = true)
            }
            is ShopUiAction.OnCategoryClick -> selectCategory(action.categoryUiState.id)
            is ShopUiAction.OnShopCardClick -> {
                // A tap on a card whose id is no longer among the loaded products is ignored.
                val product = findProduct(action.shopCardUi.id) ?: return
                logShopEvent("shop_item_click_", product.taskId)
                emitEvent(UiEffect.NavigateToTarget(product))
            }
            is ShopUiAction.OnShopButtonClick -> onButtonClick(action.shopCardUi)
            is ShopUiAction.OnShopCardVisible -> logShopEvent("shop_item_view_", action.shopCardUi.id)
            is ShopUiAction.HandleAppEvent -> when (action.appEvent) {
                is AppEvent.ShopItemUpdated, is AppEvent.OnCoinsUpdated, AppEvent.UserLoggedIn -> {
                    missionAndShopRepository.clearTimeline()
                    loadShop(refresh = false)
                }
                else -> {}
            }
            is ShopUiAction.OnNestedDeeplinkObserved -> {
                val deeplink = action.nestedDeeplink
                // A deeplink may carry a category, a task id or both. The category is selected
                // first, and a task id that is not numeric or not loaded is dropped.
                deeplink.categoryId?.let { selectCategory(it) }
                deeplink.taskId?.toIntOrNull()?.let { id ->
                    findProduct(id)?.let { emitEvent(UiEffect.NavigateToTarget(it)) }
                }
            }
        }
    }

    /**
     * A free item (no price, no point) is collected right here; any other button opens the
     * product's detail page, where the exchange is confirmed.
     */
    private fun onButtonClick(card: ShopCardUi) {
        val product = findProduct(card.id) ?: return
        if (!product.isClaimable()) {
            emitEvent(UiEffect.NavigateToTarget(product))
            return
        }
        // onStart and onError toggle only this card's spinner. On success the whole shop reloads,
        // and that rebuilds every card.
        collectCoins(
            product,
            onAllCollectingCompleted = { loadShop(refresh = false) },
            onStart = { card.isButtonLoading.value = true },
            onError = { card.isButtonLoading.value = false }
        )
    }

    private fun loadShop(refresh: Boolean) {
        val state = uiState
        // A first resume with no products sets isRefreshing false and isLoading true. A pull
        // refresh gives true and false. A resume with products already shown leaves both false, so
        // the reload is silent.
        state.isRefreshing.value = refresh
        state.isLoading.value = !refresh && products.isEmpty()
        sendApiWithLoading(
            showLoading = false,
            apiAction = { missionAndShopRepository.loadShopStatus() },
            errorAction = { onLoadError(it) },
            successAction = { onShopLoaded(it as TaskMessage) }
        )
    }

    private fun onShopLoaded(message: TaskMessage) {
        products = message.task
        val categories = message.category
        // The selection survives a reload while its category still exists; else the first one.
        val selected = categories.firstOrNull { it.id == selectedCategoryId }?.id ?: categories.firstOrNull()?.id
        selectedCategoryId = selected
        current = current.copy(
            categories = categories.map { CategoryUiState(it.id, it.categoryName, mutableStateOf(it.id == selected)) }
        )
        // This runs after selectedCategoryId is updated, so the cards match the chip marked as
        // selected.
        showCards()
        // The empty view follows all products, not the selected category, so a category with no
        // cards shows an empty grid without the empty view.
        uiState.emptyType.value = if (products.isEmpty()) EmptyType.NoRecord(R.string.empty_reward_list_title, R.string.empty_reward_list_desc) else null
        uiState.isRefreshing.value = false
        uiState.isLoading.value = false
    }

    private fun onLoadError(e: Exception) {
        e.emitError()
        // A NetworkErrorException shows the no-network view and any other failure shows the system
        // error view. Products from an earlier load are kept.
        uiState.emptyType.value = if (e is NetworkErrorException) EmptyType.NoNetWork() else EmptyType.SystemError()
        uiState.isRefreshing.value = false
        uiState.isLoading.value = false
    }

    private fun selectCategory(categoryId: Int) {
        // Tapping the already selected category does nothing.
        if (selectedCategoryId == categoryId) return
        selectedCategoryId = categoryId
        // The chips' selected flags are flipped in place; the categories list is not copied.
        current.categories.forEach { it.isSelected.value = it.id == categoryId }
        showCards()
    }

    private fun showCards() {
        val id = selectedCategoryId
        // A product is kept only when its taskCategory contains the id, so a null taskCategory
        // never matches a chosen category. For example, with id 3 a product tagged [1, 3] is kept
        // and one tagged [2] is dropped.
        val cards = products
            .filter { id == null || it.taskCategory?.contains(id) == true }
            .map { it.toShopCardUi() }
        current = current.copy(shopCardUis = cards)
    }

    /**
     * The first product with that id wins, and the result is null when none matches.
     */
    private fun findProduct(id: Int): InvoiceTask? = products.firstOrNull { it.taskId == id }

    private fun InvoiceTask.toShopCardUi() = ShopCardUi(
        id = taskId,
        image = storeImg ?: firstOtherImg,
        title = taskTitle,
        iNCoinCount = productPrice?.takeIf { it != 0 },
        coinCount = point.takeIf { it != 0 },
        buttonText = taskBtnContent,
        isButtonEnabled = true,
    )
}
