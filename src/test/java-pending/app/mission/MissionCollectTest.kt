package app.mission

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.preferences.AppPreferences
import app.reward.home.HomeDestination
import backend.InvoiceBackend
import com.google.gson.JsonObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.ui.MainActivity
import tw.com.weltedor.invoice.util.Deeplink

/** J19: the reward tab's missions: a claimable mission's reward is collected once into the member's coins. */
@RunWith(RobolectricTestRunner::class)
class MissionCollectTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    companion object {
        // started before the Application, whose start builds the API clients on the backend's address
        private val backend = InvoiceBackend()

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            backend.start()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            backend.stop()
        }
    }

    @Before
    fun signedInMember() {
        // Firebase sessions' service does not bind under the host: its thread's failure is not this screen's
        Class.forName("kotlinx.coroutines.test.TestScopeKt")
            .getMethod("setCatchNonTestRelatedExceptions", Boolean::class.javaPrimitiveType).invoke(null, false)
        AppPreferences.clearPreferences()
        val member = InvoiceBackend.Member("1001", "0912345678", "", "/ABC1234")
        backend.members[member.id] = member
        backend.tokens["token-1001"] = member.id
        AppPreferences.updateMemberId(member.id)
        AppPreferences.accessToken = "token-1001"
    }

    @Test
    fun claimableMissionIsCollectedIntoCoins() {
        backend.marketingCategories.add(JsonObject().apply { addProperty("id", 1); addProperty("name", "All") })
        backend.campaigns.add(JsonObject().apply {
            addProperty("id", 5); addProperty("task_id", 42); addProperty("title", "Scan three invoices")
            addProperty("reward_coin", 30); addProperty("status", "reward_claimable")
            add("call_to_action", JsonObject().apply { addProperty("type", "claim"); addProperty("text", "Collect") })
        })
        backend.tasks.add(JsonObject().apply { addProperty("tid", 42); addProperty("point", 30); addProperty("title", "Scan three invoices") })

        val app = ApplicationProvider.getApplicationContext<Application>()
        // the reward tab's deep link, as DeepLinkHandler writes it for the mission page
        val intent = Intent(app, MainActivity::class.java)
            .putExtra("main_tab_nested_deeplink", Deeplink.IBHomeDeeplink(null, HomeDestination.Mission, null, null))
        ActivityScenario.launch<MainActivity>(intent).use {
            try {
            compose.waitUntil(15_000) { compose.onAllNodesWithText("Scan three invoices").fetchSemanticsNodes().isNotEmpty() }
            } catch (e: Throwable) {
                println("DEBUG " + compose.onAllNodes(androidx.compose.ui.test.isRoot()).onFirst().printToString(30))
                throw e
            }
            compose.onAllNodesWithText("Collect").onFirst().performClick()
            compose.waitUntil(10_000) { backend.members["1001"]!!.coins == 30 }
        }
        assertEquals(setOf(42), backend.collectedTasks["1001"])
    }
}
