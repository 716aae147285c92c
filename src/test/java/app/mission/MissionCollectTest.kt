package app.mission

import androidx.lifecycle.ViewModelProvider
import app.reward.home.RewardAction
import app.reward.home.RewardHomeFragment
import app.reward.home.RewardViewModel
import com.google.gson.JsonObject
import app.button.ConfirmButtonType
import backend.rewards
import jsbridge.JsBridge
import mission.state.ButtonUiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import app.ui.binding.WebComposeBinding
import tw.com.weltedor.invoice.ui.coinrecord.incoin.INCoinRecordActivity
import tw.com.weltedor.invoice.ui.coinrecord.incoin.InCoinViewModel
import tw.com.weltedor.invoice.ui.reward.mission.detail.DetailSection
import tw.com.weltedor.invoice.ui.reward.mission.detail.MissionDetailActivity
import tw.com.weltedor.invoice.ui.reward.mission.detail.MissionDetailEvent
import tw.com.weltedor.invoice.ui.reward.mission.detail.MissionDetailViewModel
import tw.com.weltedor.invoice.ui.web.MissionWebActivity
import org.junit.Before
import org.junit.Test
import app.reward.home.addScanMission
import app.reward.home.rewardTab
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.ui.coinrecord.coin.CoinRecordActivity
import tw.com.weltedor.invoice.ui.coinrecord.coin.CoinRecordViewModel

/**
 * J19: on the reward tab a member collects a mission's coins (from its card or its detail page), sees them on the tab
 * and in the coin record, does a mission on its web page, and reads the iN coin record.
 */
@RunWith(RobolectricTestRunner::class)
class MissionCollectTest : AppJobTest() {

    @Before
    fun composeRuns() {
        // the backend serves the whole class: each test starts with no missions collected or done
        listOf(backend.campaigns, backend.tasks).forEach { it.clear() }
        listOf(backend.collectedTasks, backend.coinHistory, backend.rewards.recordedTasks).forEach { it.clear() }
    }

    @Test
    fun collectedMissionCoinsShowOnTheTabAndInTheCoinRecord() {
        signInMember()
        addScanMission()

        val main = launchMain()
        val tab = rewardTab(main)
        // the mission page's card and its Collect button, as the screen shows and taps them
        val missions = ViewModelProvider(tab)[MissionViewModel::class.java]
        val card = missions.uiState.cardLists.values.flatMap { it.missionCards }.single()
        assertEquals("Scan three invoices", card.title)
        // its reward names what it gives: coins
        assertEquals("30 金幣", card.rewardDescription)
        missions.dispatch(MissionUiAction.TaskCta(card, 0))
        settle()

        assertEquals(30, backend.members["1001"]!!.coins)
        val reward = ViewModelProvider(tab)[RewardViewModel::class.java]
        assertEquals("30", reward.uiState.iBCoinCount.value)
        // the coin count opens the coin record
        reward.onAction(RewardAction.CoinClick)
        settle()
        val record = next<CoinRecordActivity>(main)
        val state = ViewModelProvider(record)[CoinRecordViewModel::class.java].uiState
        assertEquals("30", state.point.value)
        assertEquals(listOf("Scan three invoices"), state.earnedCoinList.map { it.title })
    }

    @Test
    fun aMissionIsCollectedOnItsDetailPage() {
        signInMember()
        addScanMission()
        // another mission listed first
        backend.campaigns.add(0, backend.campaigns.single().deepCopy().apply {
            addProperty("id", 6); addProperty("task_id", 43); addProperty("title", "Link a bank card")
        })
        val main = launchMain()
        val missions = ViewModelProvider(rewardTab(main))[MissionViewModel::class.java]
        // tapping the card (not its button) opens the mission's detail page, loaded from the backend by its task id
        missions.dispatch(MissionUiAction.TaskClick(missions.uiState.cardLists.values.flatMap { it.missionCards }.single { it.title == "Scan three invoices" }, 1))
        settle()
        val detail = next<MissionDetailActivity>(main)
        val viewModel = ViewModelProvider(detail)[MissionDetailViewModel::class.java]
        val state = viewModel.stateHolder
        assertEquals("Scan three invoices", (state.detailSections.first() as DetailSection.InfoSection).title)
        assertEquals(ButtonUiState("Collect", ConfirmButtonType.Prize, enabled = true), state.buttonUiState.value)

        viewModel.onAction(MissionDetailEvent.OnButtonClick.INSTANCE)
        settle()
        assertEquals(30, backend.members["1001"]!!.coins)
        // the page reloads the claimed mission: its button can't collect again
        assertFalse((state.buttonUiState.value as ButtonUiState).enabled)
    }

    @Test
    fun aMissionDoneOnItsWebPageTurnsCollectable() {
        signInMember()
        addScanMission("in_progress", "webview", "Go", "https://mission.example/scan")
        val main = launchMain()
        val missions = ViewModelProvider(rewardTab(main))[MissionViewModel::class.java]
        val card = missions.uiState.cardLists.values.flatMap { it.missionCards }.single()
        assertTrue(card.isButtonEnabled)
        missions.dispatch(MissionUiAction.TaskCta(card, 0))
        settle()
        val web = Robolectric.buildActivity(MissionWebActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        settle()
        val page = (web.get().binding as WebComposeBinding).webView
        assertEquals("https://mission.example/scan", shadowOf(page).lastLoadedUrl)

        // the page tells the app that the mission is done; the backend records it; closed, the page has the list reloaded
        (shadowOf(page).getJavascriptInterface("jsToAndroid") as JsBridge).postMessage("""{"messageType":"collect"}""")
        settle()
        assertEquals(setOf(42), backend.rewards.recordedTasks["1001"])
        web.pause().stop().destroy()
        settle()
        missions.dispatch(MissionUiAction.PageView)
        settle()
        val done = missions.uiState.cardLists.values.flatMap { it.missionCards }.single()
        assertEquals(ConfirmButtonType.Prize to true, done.buttonType to done.isButtonEnabled)
    }

    @Test
    fun theInCoinRecordListsTheMembersInCoins() {
        signInMember()
        backend.rewards.inCoins["1001"] = 40
        backend.rewards.inCoinHistory["1001"] = mutableListOf(
            JsonObject().apply { addProperty("pidx", 2); addProperty("title", "Movie ticket"); addProperty("img", ""); addProperty("point", -10); addProperty("gtime", 1765000100) },
            JsonObject().apply { addProperty("pidx", 1); addProperty("title", "Invoice prize"); addProperty("img", ""); addProperty("point", 50); addProperty("gtime", 1765000000); addProperty("point_src", 3) },
        )
        backend.rewards.inCoinExpiry["1001"] = 15 to "2026.12.31"
        val main = launchMain()
        val reward = ViewModelProvider(rewardTab(main))[RewardViewModel::class.java]
        // the tab shows the member's iN coins as the backend holds them
        assertEquals("40", reward.uiState.iNCoinCount.value)
        reward.onAction(RewardAction.INCoinClick)
        settle()
        val record = next<INCoinRecordActivity>(main)
        val state = ViewModelProvider(record)[InCoinViewModel::class.java].getState()
        assertEquals("40", state.point.value)
        assertEquals(listOf("Invoice prize"), state.earnedCoinList.map { it.title })
        assertEquals(listOf("Movie ticket" to -10), state.usedCoinList.map { it.title to it.point })
        // the header and an earned row carry their values (the expiring coins and date, the row's source)
        assertTrue(state.expireText.value, listOf("15", "2026/12/31").all { it in state.expireText.value })
        assertTrue("3" in state.earnedCoinList.single().description.orEmpty())
    }
}
