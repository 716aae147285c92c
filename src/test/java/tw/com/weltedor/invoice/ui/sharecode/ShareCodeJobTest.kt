/*
 * Drives the invite flow through the real screens against the fake backend that AppJobTest shares.
 * Member 1001 is signed in, and a second member and an invite mission are seeded. The test then
 * switches to the reward tab and fires the mission's call to action through its view model. It
 * waits for the referral page, checks the page's title and the text it shares, and types the
 * second member's number on the input page. The last check reads the backend to confirm who
 * referred member 1001.
 */
package tw.com.weltedor.invoice.ui.sharecode

import android.content.Intent
import android.os.Looper
import android.graphics.Rect
import androidx.lifecycle.ViewModelProvider
import app.mission.MissionUiAction
import app.mission.MissionViewModel
import app.reward.home.RewardHomeFragment
import app.ui.binding.DetailScreenBinding2
import app.ui.binding.InputFormBinding
import backend.InvoiceBackend
import backend.rewards
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import tw.com.weltedor.invoice.AppJobTest
import tw.com.weltedor.invoice.R

/** J21: from the reward tab's invite mission a member opens the referral page, shares their code and enters a friend's share code. */
@RunWith(RobolectricTestRunner::class)
class ShareCodeJobTest : AppJobTest() {

    @Test
    fun aMemberEntersAFriendsShareCode() {
        signInMember()
        // The second field, 0987654321, is the code typed on the input page, so the referral
        // should resolve to member 1002.
        backend.members["1002"] = InvoiceBackend.Member("1002", "0987654321", "", "/FR1END0")
        backend.campaigns.add(JsonObject().apply {
            addProperty("id", 9); addProperty("task_id", 90); addProperty("title", "Invite friends"); addProperty("status", "in_progress")
            // The url recommend_count is the action type that DeepLinkRouteTest maps to
            // ShareCodeRoute, so firing this call to action leads to the referral page.
            add("call_to_action", JsonObject().apply { addProperty("type", "deeplink"); addProperty("url", "recommend_count"); addProperty("text", "Invite") })
        })
        val main = launchMain()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationId)!!.selectedItemId = R.id.nb_reward
        settle()
        // The view model is scoped to the reward fragment, so this gets the same instance that
        // fragment renders; single() fails unless exactly one RewardHomeFragment is attached.
        val missions = ViewModelProvider(main.supportFragmentManager.fragments.filterIsInstance<RewardHomeFragment>().single())[MissionViewModel::class.java]
        // The seeded campaign yields the only mission card; 0 is the index passed along with it.
        missions.dispatch(MissionUiAction.TaskCta(missions.uiState.cardLists.values.flatMap { it.missionCards }.single(), 0))
        // the deep link opens the main screen's reward tab, then the referral page over it
        repeat(50) {
            // peek does not consume the intent, so next() can still take it. The looper advances
            // in 100 ms steps, up to 5 s, until the referral page has been started.
            if (shadowOf(main).peekNextStartedActivity()?.component?.className != ShareCodeActivity::class.java.name)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        val page = next<ShareCodeActivity>(main)
        // The title is expected to show the signed-in member's own code, the same value the share
        // text carries.
        assertEquals("0912345678", (page.binding as DetailScreenBinding2).titleText.text.toString())
        tap((page.binding as DetailScreenBinding2).actionIcon) // share the code (the icon measured 0 x 0)
        // This consumes the chooser intent started by the tap.
        val chooser = shadowOf(page).nextStartedActivity
        // The single-argument getParcelableExtra is deprecated on newer SDKs.
        @Suppress("DEPRECATION")
        assertEquals(Intent.ACTION_CHOOSER to "我的推薦碼：0912345678",
            chooser.action to chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.getStringExtra(Intent.EXTRA_TEXT))

        val entry = (page.binding as DetailScreenBinding2).bottomLayout
        assertTrue(entry.getGlobalVisibleRect(Rect())) // on screen, where a finger can tap it (it measured 0 x 0)
        tap(entry)
        val input = next<ShareCodeInputActivity>(page)
        (input.binding as InputFormBinding).apply {
            inputField.setText("0987654321")
            tap(submitButton)
        }
        // Lets the submission reach the fake backend before its state is read.
        settle()
        // The referrers map is keyed by the referred member and holds the referrer's id.
        assertEquals("1002", backend.rewards.referrers["1001"])
    }
}
