/*
 * Shows the game's market page: a point balance label, three tab icons, and a child container
 * holding a GameItemListFragment for the chosen tab. The point text and loading state come from a
 * fragment-scoped GameViewModel. Member point updates on the activity-scoped GameViewModel2 event
 * flow trigger a reload of the same records. Each button casts the host to GameActivity to play
 * its click sound, so the fragment must live in GameActivity. The toy, food and background tabs
 * map to positions 0, 1 and 2.
 */
package tw.com.weltedor.invoice.ui.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.game.GameViewModel
import app.game.GameViewModel2
import app.game.HiltGameFragmentE
import app.resources2.DrawableIds
import app.resources2.ResourceIds
import app.ui.binding.FramedItemBinding
import ralvonex.Result
import kotlinx.coroutines.launch

class MarketFragment : HiltGameFragmentE<FramedItemBinding>() {
    // The base keeps its binding private; pages read it through getBinding().
    private val binding get() = getBinding()

    /**
     * Shared with the activity and its other fragments, so point changes made elsewhere reach this
     * page through its event flow.
     */
    private val gameViewModel: GameViewModel2 by activityViewModels()

    /**
     * Scoped to this fragment; it supplies the point balance, the loading result and the reload
     * through loadRecords.
     */
    private val marketViewModel: GameViewModel by viewModels()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FramedItemBinding {
        return FramedItemBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectGameState(gameViewModel)
        binding.photo.setOnClickListener(::onBackButtonClick)
        binding.actionIconThree.setOnClickListener(::onToyTabClick)
        binding.actionIconTwo.setOnClickListener(::onFoodTabClick)
        binding.actionIconOne.setOnClickListener(::onBackgroundTabClick)
        // Opens on the toy tab, which installs the first child list before any data arrives.
        selectTab(0)
        marketViewModel.status.observe(viewLifecycleOwner) { point ->
            binding.nameText.text = "iB金幣 $point"
        }
        marketViewModel.result.observe(viewLifecycleOwner) {
            handleMarketState(it)
        }
        // Initial load; later loads are triggered from collectGameState.
        marketViewModel.loadRecords()
    }

    // Reloads the market data whenever the shared game model reports a point update
    private fun collectGameState(gameViewModel: GameViewModel2) = viewLifecycleOwner.lifecycleScope.launch {
        // flowWithLifecycle suspends collection while the view is below STARTED, and every event
        // other than MemberPointUpdated is ignored.
        gameViewModel.eventFlow
            .flowWithLifecycle(viewLifecycleOwner.lifecycle)
            .collect { event ->
                if (event is GameViewModel2.UiEvent.MemberPointUpdated) {
                    marketViewModel.loadRecords()
                }
            }
    }

    /**
     * The click sound plays before back navigation; a host other than GameActivity would throw
     * ClassCastException at the cast.
     */
    private fun onBackButtonClick(view: View) {
        (requireActivity() as GameActivity).playClickSound()
        (requireActivity() as GameActivity).onBackPressed()
    }

    /**
     * Each tab handler logs its own event, plays the click sound, then switches tabs; the toy tab
     * is position 0, shown on actionIconThree.
     */
    private fun onToyTabClick(view: View) {
        trackEvent("game_market_toy")
        (requireActivity() as GameActivity).playClickSound()
        selectTab(0)
    }

    private fun onFoodTabClick(view: View) {
        trackEvent("game_market_food")
        (requireActivity() as GameActivity).playClickSound()
        selectTab(1)
    }

    private fun onBackgroundTabClick(view: View) {
        trackEvent("game_market_background")
        (requireActivity() as GameActivity).playClickSound()
        selectTab(2)
    }

    private fun handleMarketState(state: Result<*>) {
        // Loading calls notifyHostPrimary; every other result, whether success or failure, calls
        // dismissHost.
        when (state) {
            is Result.Loading<*> -> {
                notifyHostPrimary()
            }

            else -> {
                dismissHost()
            }
        }
    }

    /**
     * Exactly one icon gets its selected drawable; for tab 1, actionIconTwo shows tabFoodSelected
     * and the other two show their unselected art.
     */
    private fun selectTab(tab: Int) {
        binding.actionIconThree.setImageResource(if (tab == 0) DrawableIds.tabToySelected else DrawableIds.tabToy)
        binding.actionIconTwo.setImageResource(if (tab == 1) DrawableIds.tabFoodSelected else DrawableIds.tabFood)
        binding.actionIconOne.setImageResource(if (tab == 2) DrawableIds.tabBackgroundSelected else DrawableIds.tabBackground)
        // replace installs a fresh GameItemListFragment even when the same tab is tapped again,
        // and commit applies the change asynchronously.
        childFragmentManager.beginTransaction()
            .replace(ResourceIds.marketContainer, GameItemListFragment.newInstance(tabPosition = tab))
            .commit()
    }

    companion object {
        /**
         * Plain factory; the fragment takes no arguments.
         */
        fun create(): MarketFragment {
            return MarketFragment()
        }
    }
}
