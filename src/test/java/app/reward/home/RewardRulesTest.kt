package app.reward.home

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.mission.MissionUiAction
import app.mission.MissionViewModel
import brivinix.FakeShopViewModel
import brivinix.ShopUiAction
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.ui.reward.shop.detail.ShopDetailActivity
import tw.com.weltedor.invoice.ui.reward.shop.detail.ShopDetailEvent
import tw.com.weltedor.invoice.ui.reward.shop.detail.ShopDetailViewModel

/** The reward tab's rules: a mission's coins are collected once; an exchange costs its coins and needs enough of them. */
@RunWith(RobolectricTestRunner::class)
class RewardRulesTest : AppJobTest() {

    @Test
    fun aMissionIsCollectedOnce() {
        signInMember()
        addScanMission()
        val missions = ViewModelProvider(rewardTab(launchMain()))[MissionViewModel::class.java]
        val card = missions.uiState.cardLists.values.flatMap { it.missionCards }.single()
        assertTrue(card.isButtonEnabled)

        // a second tap while the first is still collecting is dropped
        missions.dispatch(MissionUiAction.TaskCta(card, 0))
        missions.dispatch(MissionUiAction.TaskCta(card, 0))
        settle()
        assertEquals(30, backend.members["1001"]!!.coins)
        // the reloaded card can't be collected again
        assertFalse(missions.uiState.cardLists.values.flatMap { it.missionCards }.single().isButtonEnabled)
    }

    @Test
    fun anExchangeCostsItsCoinsAndNeedsEnoughOfThem() {
        signInMember().coins = 500
        addScanMission()
        backend.tasks.add(JsonObject().apply {
            addProperty("tid", 7); addProperty("title", "Coffee"); addProperty("func", "sprod")
            addProperty("point", -300); addProperty("limit", 5); addProperty("cdown", 5)
        })
        val main = launchMain()
        val tab = rewardTab(main)
        ViewModelProvider(tab)[RewardViewModel::class.java].onAction(RewardAction.SwitchTab(HomeDestination.Shop))
        settle()
        val shop = ViewModelProvider(tab)[FakeShopViewModel::class.java]
        // the shop lists its products (not the missions' tasks), each with the coins it costs
        assertEquals(listOf("Coffee" to 300), shop.uiState.shopCardUis.map { it.title to it.coinCount })
        shop.onUiAction(ShopUiAction.OnShopCardClick(shop.uiState.shopCardUis.single(), 0))
        settle()
        val detail = next<ShopDetailActivity>(main)
        // the detail screen's view model, driven apart from its screen (whose button spinner never lets Robolectric idle)
        val viewModel = ViewModelProvider(ViewModelStore(), detail.defaultViewModelProviderFactory, detail.defaultViewModelCreationExtras)[ShopDetailViewModel::class.java]
        viewModel.selectedProduct = ViewModelProvider(detail)[ShopDetailViewModel::class.java].selectedProduct
        viewModel.onAction(ShopDetailEvent.OnCreate.INSTANCE)

        // the exchange button asks for confirmation, then pays 300 of the 500 coins
        viewModel.onAction(ShopDetailEvent.OnIbActionButtonClick.INSTANCE)
        assertTrue(viewModel.uiState4.value.openDialog.value)
        viewModel.uiState4.value.onConfirm()
        settle()
        assertEquals(200, backend.members["1001"]!!.coins)
        assertEquals("Coffee", backend.tickets["1001"]!!.single().get("title").asString)
        assertEquals("200", ViewModelProvider(tab)[RewardViewModel::class.java].uiState.iBCoinCount.value)

        // 200 coins don't pay for another: the button turns to "go earn coins" and exchanges nothing
        assertTrue(viewModel.viewModel.notice.value!!.dark)
        viewModel.uiState4.value.openDialog.value = false
        viewModel.onAction(ShopDetailEvent.OnIbActionButtonClick.INSTANCE)
        settle()
        assertFalse(viewModel.uiState4.value.openDialog.value)
        assertEquals(200, backend.members["1001"]!!.coins)
    }
}
