/*
 * Shows the game's reward panel for one of three events: a new item, a level-up or a new chapter.
 * The event comes from an integer argument. When the view is created, the fragment applies window
 * insets, plays a coin sound if sound is on, styles the header and wires four buttons. It then
 * observes three LiveData streams from the activity-scoped view model. Each stream fills its card
 * on success or shows a toast on error. Every button casts the host to GameActivity, so the
 * fragment only works inside that activity.
 */
package tw.com.weltedor.invoice.ui.game

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.activityViewModels
import com.google.android.material.shape.MaterialShapeDrawable
import app.preferences.AppPreferences
import app.resources2.ColorRes
import resources.R.raw as RawRes
import app.ui.binding.DetailPanelBinding
import app.game.GameViewModel2
import app.game.HiltGameFragmentG
import game.model.BirdLevel
import game.model.GameGift
import ralvonex.Result
import tw.com.weltedor.invoice.util.ImageHelper
import tw.com.weltedor.invoice.util.ToastUtil
import tw.com.weltedor.invoice.util.cardShapeBuilderWithDefaults
import tw.com.weltedor.invoice.util.dpToPx
import tw.com.weltedor.invoice.util.setVisibleIf

class GameRewardFragment : HiltGameFragmentG<DetailPanelBinding>() {
    // The base keeps its binding private; pages read it through getBinding().
    private val binding get() = getBinding()

    companion object {
        // Stores the type under "TYPE": 0 marks a new item, 1 a level-up and 2 a new chapter. Any
        // other value leaves all three cards hidden.
        fun newInstance(type: Int): GameRewardFragment {
            return GameRewardFragment().apply {
                arguments = Bundle().apply { putInt("TYPE", type) }
            }
        }
    }

    /**
     * This view model is scoped to the activity, so states it already holds are delivered as soon
     * as this fragment observes them.
     */
    private val viewModel: GameViewModel2 by activityViewModels()

    private var player: MediaPlayer? = null

    /**
     * If there is no arguments bundle, the comparison is null against 0, so all three flags are
     * false. A bundle that lacks "TYPE" falls back to 0, which counts as a new item.
     */
    private val isNewItem: Boolean
        get() = arguments?.getInt("TYPE", 0) == 0

    private val isLevelUp: Boolean
        get() = arguments?.getInt("TYPE", 0) == 1

    private val isNewChapter: Boolean
        get() = arguments?.getInt("TYPE", 0) == 2

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): DetailPanelBinding {
        return DetailPanelBinding.inflate(inflater, parent, false)
    }

    /**
     * The player is released on detach rather than when the view is destroyed. If the view is
     * recreated, the older player is released at the swap below instead.
     */
    override fun onDetach() {
        super.onDetach()
        player?.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ::applyWindowInsets)

        // The player is created even when sound is off, so the field always holds the latest one
        // and gets released later.
        val mp = MediaPlayer.create(requireContext(), RawRes.sound_coin)

        if (AppPreferences.isSoundOn) {
            mp.start()
        }

        // Releases any player from an earlier view before storing the new one.
        player?.release()
        player = mp

        // The header gets a shape with 12f rounded bottom corners, tinted with the divider colour.
        binding.iconOne.apply {
            background = MaterialShapeDrawable(
                requireContext().cardShapeBuilderWithDefaults(
                    bottomLeftRadius = 12f,
                    bottomRightRadius = 12f
                ).build()
            ).apply {
                setTint(ContextCompat.getColor(requireContext(), ColorRes.dividerColor))
            }
        }

        binding.iconFive.setOnClickListener(::onBackClick)
        binding.badgeOne.setOnClickListener(::onGreatClick)
        binding.badgeTwo.setOnClickListener(::onShareClick)
        binding.iconThree.setOnClickListener(::onCloseClick)

        // Each card is visible only for the type that matches it.
        binding.cardThree.setVisibleIf { isNewItem }
        binding.cardOne.setVisibleIf { isLevelUp }
        binding.cardTwo.setVisibleIf { isNewChapter }

        // Observers are bound to the view lifecycle, so they stop when the view is destroyed.
        viewModel.nameStateLive.observe(viewLifecycleOwner) { binding.onTitleState(it) }
        viewModel.memberStateLive.observe(viewLifecycleOwner) { binding.onChapterState(it) }
        viewModel.gameStateLive.observe(viewLifecycleOwner) { binding.onNewItemState(it) }
    }

    private fun applyWindowInsets(
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())

        binding.iconOne.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            // The height is a fixed base plus the top inset. For example, a 99 px base with a 72
            // px status bar gives 171 px.
            height = requireContext().dpToPx(1, 33f) + insets.top
        }

        binding.titleOne.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = insets.top
        }

        binding.subtitleOne.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            topMargin = insets.top
        }

        // Returning CONSUMED stops the insets from being dispatched again to child views.
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Only Success and Error are handled; any other Result state leaves the card unchanged.
     */
    private fun DetailPanelBinding.onNewItemState(result: Result<GameGift>) {
        if (result is Result.Success) {
            val data = result.data
            ImageHelper.run { iconFour.load(data.image) }
            titleFour.text = data.title

        } else if (result is Result.Error) {
            ToastUtil.show(requireContext(), result.message)
        }
    }

    private fun DetailPanelBinding.onChapterState(result: Result<BirdLevel>) {
        if (result is Result.Success) {
            val data = result.data

            ImageHelper.run { iconTwo.load(data.birdBg) }

            // This title joins the chapter number and name with " | ". titleThree shows the same
            // text without the bar.
            titleOne.text = "\u7b2c${data.chapterNum}\u7ae0 | ${data.chapterName}"

            subtitleOne.text = "Lv. ${data.levelNum}"

            // valueOne shows the bare level number, while subtitleOne adds the "Lv. " prefix.
            valueOne.text = data.levelNum.toString()

            titleThree.text = "\u7b2c${data.chapterNum}\u7ae0 ${data.chapterName}"

        } else if (result is Result.Error) {
            ToastUtil.show(requireContext(), result.message)
        }
    }

    private fun DetailPanelBinding.onTitleState(result: Result<String>) {
        if (result is Result.Success) {
            titleTwo.text = result.data
        } else if (result is Result.Error) {
            ToastUtil.show(requireContext(), result.message)
        }
    }

    /**
     * The back, great and close buttons all play the click sound and then trigger back navigation.
     * Only the great button also logs an event.
     */
    private fun onBackClick(view: View) {
        (requireActivity() as GameActivity).playClickSound()
        (requireActivity() as GameActivity).onBackPressed()
    }

    private fun onGreatClick(view: View) {
        trackEvent("game_levelup_click_great")

        (requireActivity() as GameActivity).playClickSound()
        (requireActivity() as GameActivity).onBackPressed()
    }

    /**
     * Both buttons are hidden only while the shareEvent call runs, and they are made visible again
     * as soon as it returns.
     */
    private fun onShareClick(view: View) {
        trackEvent("share_game_levelup_fb")

        // The buttons stay hidden while the share runs and are shown again afterwards
        binding.badgeTwo.visibility = View.GONE
        binding.badgeOne.visibility = View.GONE

        (requireActivity() as GameActivity).shareEvent("levelup")

        binding.badgeTwo.visibility = View.VISIBLE
        binding.badgeOne.visibility = View.VISIBLE
    }

    private fun onCloseClick(view: View) {
        (requireActivity() as GameActivity).playClickSound()
        (requireActivity() as GameActivity).onBackPressed()
    }
}
