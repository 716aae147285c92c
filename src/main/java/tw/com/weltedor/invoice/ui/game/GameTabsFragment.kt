/*
 * Shows three game tabs in a bar with a back icon, each tab swapping in a GameItemListFragment for
 * its index. selectTab keeps the tab icons and the child fragment in step and runs once with tab 0
 * whenever the view is created. A GameViewModel observer calls notifyHostPrimary while the result
 * is Loading and dismissHost for any other state, then loadGames starts the load.
 */
package tw.com.weltedor.invoice.ui.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.commit
import androidx.fragment.app.viewModels
import app.game.GameViewModel
import app.game.HiltGameFragmentA
import tw.com.weltedor.invoice.R
import ralvonex.Result
import app.ui.binding.ImageGridBinding

/**
 * 遊戲分頁Fragment
 *
 */
class GameTabsFragment : HiltGameFragmentA<ImageGridBinding>() {
    // The base keeps its binding private; pages read it through getBinding().
    private val binding get() = getBinding()

    private val viewModel: GameViewModel by viewModels()

    companion object {

        fun newInstance() = GameTabsFragment()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ImageGridBinding = ImageGridBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            // Every click handler casts the host to GameActivity, so this fragment only works
            // inside that activity; back goes through the activity's callback, which pops this
            // fragment from its back stack.
            leftIcon.setOnClickListener {
                (requireActivity() as GameActivity).playClickSound()
                (requireActivity() as GameActivity).onBackPressed()
            }
            extraIcon.setOnClickListener {
                (requireActivity() as GameActivity).playClickSound()
                selectTab(0)
            }
            overlay.setOnClickListener {
                (requireActivity() as GameActivity).playClickSound()
                selectTab(1)
            }
            rightIcon.setOnClickListener {
                (requireActivity() as GameActivity).playClickSound()
                selectTab(2)
            }
        }
        selectTab(0)
        viewModel.result.observe(viewLifecycleOwner) {
            if (it is Result.Loading) notifyHostPrimary() else dismissHost()
        }
        viewModel.loadGames()
    }

    private fun selectTab(index: Int) {
        // Index 0, 1 and 2 map to extraIcon, overlay and rightIcon; selectTab(1) gives overlay the
        // selected image and the other two the unselected ones.
        binding.extraIcon.setImageResource(if (index == 0) R.drawable.tab1Selected else R.drawable.tab1Unselected)
        binding.overlay.setImageResource(if (index == 1) R.drawable.tab2Selected else R.drawable.tab2Unselected)
        binding.rightIcon.setImageResource(if (index == 2) R.drawable.tab3Selected else R.drawable.tab3Unselected)
        // replace without addToBackStack keeps tab changes off the back stack, and a new list
        // fragment is built on every selection, including a repeat tap.
        childFragmentManager.commit {
            replace(R.id.gameTabContainer, GameItemListFragment.newInstance(index, true))
        }
    }
}
