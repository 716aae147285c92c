package app.mission

import androidx.lifecycle.ViewModelProvider
import app.reward.home.RewardAction
import app.reward.home.RewardHomeFragment
import app.reward.home.RewardViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.coinrecord.coin.CoinRecordActivity
import tw.com.weltedor.invoice.ui.coinrecord.coin.CoinRecordViewModel

/** J19: on the reward tab a member collects a mission's coins, sees them on the tab and in the coin record. */
@RunWith(RobolectricTestRunner::class)
class MissionCollectTest : AppJobTest() {

    @Test
    fun collectedMissionCoinsShowOnTheTabAndInTheCoinRecord() {
        signInMember()
        backend.campaigns.add(JsonObject().apply {
            addProperty("id", 5); addProperty("task_id", 42); addProperty("title", "Scan three invoices")
            addProperty("reward_coin", 30); addProperty("status", "reward_claimable")
            add("call_to_action", JsonObject().apply { addProperty("type", "claim"); addProperty("text", "Collect") })
        })
        backend.tasks.add(JsonObject().apply { addProperty("tid", 42); addProperty("point", 30); addProperty("title", "Scan three invoices") })

        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_reward
        settle()
        val tab = main.supportFragmentManager.fragments.filterIsInstance<RewardHomeFragment>().single()
        // the mission page's card and its Collect button, as the screen shows and taps them
        val missions = ViewModelProvider(tab)[MissionViewModel::class.java]
        val card = missions.uiState.cardLists.values.flatMap { it.missionCards }.single()
        assertEquals("Scan three invoices", card.title)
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
}
