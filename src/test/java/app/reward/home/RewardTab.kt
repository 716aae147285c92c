/*
 * Helpers for the reward tab. rewardTab switches the main screen's bottom navigation to the reward
 * item and returns that tab's fragment. addScanMission adds one mission and its matching task to
 * the shared test backend, and tests call it before launchMain so the tab loads it.
 */
package app.reward.home

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R
import tw.com.weltedor.invoice.ui.MainActivity

/** Taps the main screen's reward tab and gives the tab's fragment. */
fun AppJobTest.rewardTab(main: MainActivity): RewardHomeFragment {
    main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_reward
    // The tab's fragment is looked up only after the selection has settled; single throws if there
    // is none or more than one.
    settle()
    return main.supportFragmentManager.fragments.filterIsInstance<RewardHomeFragment>().single()
}

/** The backend's mission "Scan three invoices" (campaign 5) and its task 42 worth 30 coins. */
fun addScanMission(status: String = "reward_claimable", cta: String = "claim", text: String = "Collect", url: String = "") {
    // With the defaults the mission is claimable at once. Passing a status, call to action, text
    // and url gives one that must be done first, such as a webview mission.
    AppJobTest.backend.campaigns.add(JsonObject().apply {
        addProperty("id", 5); addProperty("task_id", 42); addProperty("title", "Scan three invoices")
        addProperty("reward_coin", 30); addProperty("status", status)
        add("call_to_action", JsonObject().apply { addProperty("type", cta); addProperty("text", text); addProperty("url", url) })
    })
    // The task's tid matches the campaign's task_id 42, and its point matches reward_coin 30.
    AppJobTest.backend.tasks.add(JsonObject().apply { addProperty("tid", 42); addProperty("point", 30); addProperty("title", "Scan three invoices") })
}
