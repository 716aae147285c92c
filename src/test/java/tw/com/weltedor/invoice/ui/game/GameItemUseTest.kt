/*
 * Tests item use by calling GameViewModel2.useBagItem on a GameActivity started on its own, then
 * reading the fake backend's bird and any reward fragments that appeared. The backend lives for
 * the whole class, so newBird empties its birds and items before each test. use snapshots the
 * reward fragments and the member state, waits for the state object to be replaced, and returns
 * the TYPE argument of each new reward fragment.
 */
package tw.com.weltedor.invoice.ui.game

import androidx.lifecycle.ViewModelProvider
import app.game.GameViewModel2
import backend.game
import com.google.gson.JsonObject
import game.model.ActionAnswer
import game.model.GameBagItem
import org.junit.Assert.assertEquals
import ralvonex.Result
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import tw.com.weltedor.invoice.AppJobTest

/** Game item use: an item adds its hp and mp to the bird; a new level or chapter is celebrated; a used-up item changes nothing. */
@RunWith(RobolectricTestRunner::class)
class GameItemUseTest : AppJobTest() {

    /**
     * A food item whose hp and mp both equal points, with every text left empty.
     */
    private fun food(pid: Int, points: Int) = JsonObject().apply {
        addProperty("pid", pid); addProperty("kind", "food"); addProperty("title", "Food $pid"); addProperty("desc", "")
        addProperty("img", ""); addProperty("point", 0); addProperty("hp", points); addProperty("mp", points)
        addProperty("useact", ""); add("useans", JsonObject().apply { addProperty("pup", ""); addProperty("btntxt", "") })
    }

    /** The backend lives for the class: each test starts with a new bird and catalogue. */
    @Before
    fun newBird() {
        backend.game.birds.clear()
        backend.game.items.clear()
    }

    private fun openGame(): GameActivity {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        return Robolectric.buildActivity(GameActivity::class.java).setup().get().also { game ->
            settleUntil { ViewModelProvider(game)[GameViewModel2::class.java].memberStateLive.value is Result.Success }
        }
    }

    /** Uses the bag item [pid] and gives the rewards shown since (1: new level, 2: new chapter). */
    private fun GameActivity.use(pid: Int): List<Int> {
        // Rewards already shown by earlier uses are excluded, so each call reports only its own.
        val shown = supportFragmentManager.fragments.filterIsInstance<GameRewardFragment>().toSet()
        val viewModel = ViewModelProvider(this)[GameViewModel2::class.java]
        val before = viewModel.memberStateLive.value
        // Only the pid and the count of 1 are filled in; the other fields are blank.
        viewModel.useBagItem(GameBagItem(pid, "", "", 0, 0, "", ActionAnswer("", ""), 1))
        // Compares by identity, so a new state object ends the wait even if it equals the old one
        // in value.
        settleUntil { viewModel.memberStateLive.value !== before }
        // One more settle lets the reward fragments attach after the state changes.
        settle()
        return supportFragmentManager.fragments.filterIsInstance<GameRewardFragment>().filter { it !in shown }
            .map { it.requireArguments().getInt("TYPE") }
    }

    @Test
    fun itemsRaiseHpAndMpAndANewLevelOrChapterIsCelebrated() {
        val bird = backend.game.bird(signInMember())
        // levels: 1 from 0, 2 from 50, 3 from 100 (chapter 1), 4 from 200 (chapter 2)
        listOf(food(1, 10), food(2, 40), food(3, 150)).forEach { backend.game.items.add(it); bird.bag[it.get("pid").asInt] = 1 }
        val game = openGame()

        assertEquals(emptyList<Int>(), game.use(1))
        assertEquals(10 to 10, bird.hp to bird.mp)
        assertEquals(listOf(1), game.use(2))
        assertEquals(listOf(2), game.use(3))
        assertEquals(200 to 200, bird.hp to bird.mp)
        // Items whose count reaches zero leave the bag map instead of staying at 0.
        assertEquals(emptyMap<Int, Int>(), bird.bag)
    }

    @Test
    fun aUsedUpItemChangesNothing() {
        val bird = backend.game.bird(signInMember())
        backend.game.items.add(food(1, 10))
        bird.bag[1] = 1
        val game = openGame()

        game.use(1)
        // The second use finds no item: no reward, a toast instead, and the stats stay at the
        // first use's 10.
        assertEquals(emptyList<Int>(), game.use(1))
        assertEquals("背包裡沒有這個道具", ShadowToast.getTextOfLatestToast())
        assertEquals(10 to 10, bird.hp to bird.mp)
    }
}
