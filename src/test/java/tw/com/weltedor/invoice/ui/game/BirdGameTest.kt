/*
 * Three tests of the bird game opened from the home tab. openGame gives the media player shadow an
 * answer for any sound, sends ClickBirdGame to the home view model, follows the started
 * GameActivity and waits for the game home to show level 1. The first test uses a bag item through
 * the UI and checks the stats, bag count and level the fake backend stores. The second scrolls
 * each home control into view and opens the market. The third recreates the activity and expects a
 * single game home.
 */
package tw.com.weltedor.invoice.ui.game

import android.graphics.Rect
import app.home.HomeEvent
import app.home.HomeScreen
import app.ui.binding.CardItemBinding
import app.ui.binding.InvoiceDetailBinding
import app.ui.binding.RecyclerPageBinding
import backend.game
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import tw.com.weltedor.invoice.AppJobTest

/** J22: the bird game opens from the home tab; using a bag item feeds the bird as the backend stores it. */
@RunWith(RobolectricTestRunner::class)
class BirdGameTest : AppJobTest() {

    @Test
    fun usingABagItemRaisesTheBirdsStats() {
        val member = signInMember()
        // A toy worth 60 hp and 60 mp, with pid 5.
        backend.game.items.add(JsonObject().apply {
            addProperty("pid", 5); addProperty("kind", "toy"); addProperty("title", "Ball"); addProperty("desc", "")
            addProperty("img", ""); addProperty("point", 10); addProperty("hp", 60); addProperty("mp", 60)
            addProperty("useact", "play"); add("useans", JsonObject().apply { addProperty("pup", "Fun!"); addProperty("btntxt", "OK") })
        })
        // The backend's own bird object: its fields are read after the use to see what the backend
        // stored. Two of item 5 go in the bag, so one use leaves one.
        val bird = backend.game.bird(member).apply { bag[5] = 2 }

        val (game, home) = openGame()
        assertEquals("Lv. 1", home.labelFive.text.toString())

        // iconTwo opens the bag tabs; their single child page holds the item list.
        tap(home.iconTwo)
        settle()
        val tabs = game.supportFragmentManager.fragments.filterIsInstance<GameTabsFragment>().single()
        val list = RecyclerPageBinding.bind(tabs.childFragmentManager.fragments.single().requireView())
        settleUntil { (list.firstList.adapter?.itemCount ?: 0) > 0 }
        // A RecyclerView creates its row views only during layout, so it is measured and laid out
        // by hand at 1000 by 1000 pixels before the first row is tapped.
        list.firstList.measure(0, 0); list.firstList.layout(0, 0, 1000, 1000)
        tap(list.firstList.getChildAt(0))
        settle()
        val item = CardItemBinding.bind(game.supportFragmentManager.fragments.filterIsInstance<GameItemFragment>().single().requireView())
        assertEquals("Ball", item.labelText.text.toString())
        assertEquals("使用", item.titleText.text.toString())
        tap(item.titleText)
        // The new level shows only after the use has gone through the backend, so waiting on the
        // label also waits for the stats checked below.
        settleUntil { home.labelFive.text.toString() == "Lv. 2" }

        // Both stats now equal the item's 60, and one of the two items is left.
        assertEquals(60 to 60, bird.hp to bird.mp)
        assertEquals(1, bird.bag[5])
        assertEquals("Lv. 2", home.labelFive.text.toString())
    }

    @Test
    fun theMarketOpensWithItsList() {
        signInMember()
        val (game, home) = openGame()
        // the home's controls fit a phone's screen, or scroll into it
        for (control in listOf(home.iconOne, home.actionLabel, home.badgeTwo, home.actionButton, home.iconTwo, home.iconSeven, home.iconFour)) {
            // With immediate set to true, scrolling parents jump to bring the control's full
            // bounds into view; getGlobalVisibleRect then returns true if any part of it shows.
            control.requestRectangleOnScreen(Rect(0, 0, control.width, control.height), true)
            settle()
            assertTrue(control.getGlobalVisibleRect(Rect()))
        }

        tap(home.iconSeven)
        settle()
        val market = game.supportFragmentManager.fragments.filterIsInstance<MarketFragment>().single()
        assertTrue(market.childFragmentManager.fragments.single() is GameItemListFragment)
    }

    @Test
    fun aTurnedScreenKeepsOneGameHome() {
        signInMember()
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val main = launchMain()
        main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single().viewModel.onUiAction(HomeEvent.ClickBirdGame)
        settle()
        // Builds the game from the started intent itself, rather than with next, to keep the
        // ActivityController that recreate needs.
        val game = Robolectric.buildActivity(GameActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        settle()
        game.recreate() // the phone turned
        settle()

        val fragments = game.get().supportFragmentManager
        // Recreation must restore the existing game home and its one back-stack entry, not add a
        // second copy on top.
        assertEquals(1, fragments.fragments.filterIsInstance<GameHomeFragment>().size)
        assertEquals(1, fragments.backStackEntryCount)
    }

    /** The home tab's bird game entry, up to its home page showing the bird's level. */
    private fun openGame(): Pair<GameActivity, InvoiceDetailBinding> {
        // the game's music: the host's media player plays any sound
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo() }
        val main = launchMain()
        main.supportFragmentManager.fragments.filterIsInstance<HomeScreen>().single().viewModel.onUiAction(HomeEvent.ClickBirdGame)
        settle()
        val game = next<GameActivity>(main)
        val home = InvoiceDetailBinding.bind(game.supportFragmentManager.fragments.filterIsInstance<GameHomeFragment>().single().requireView())
        settleUntil { home.labelFive.text.toString() == "Lv. 1" }
        return game to home
    }
}
