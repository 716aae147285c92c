/*
 * Runs the bird game's home screen. It wires click handlers on the InvoiceDetailBinding views and
 * observes the activity-scoped GameViewModel2, turning its states into text, progress bars,
 * images, toasts and navigation on the host. Three of the observed states are folded with three
 * callbacks: loading toggles the host indicator, success updates the UI, and error shows a toast.
 * Progress bars animate from the values saved at the previous level update. The point and market
 * events are cleared once handled, and the host must be a GameActivity because many handlers cast
 * requireActivity() to it.
 */
package tw.com.weltedor.invoice.ui.game

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import app.game.GameViewModel2
import app.game.HiltGameFragmentB
import app.resources2.AppEvent
import app.resources2.ColorRes
import app.ui.binding.InvoiceDetailBinding
import com.google.android.material.shape.MaterialShapeDrawable
import game.model.BirdLevel
import game.model.GameAction
import game.model.GameBagItem
import game.model.GameGift
import game.model.GameMarketItem
import ralvonex.Result
import tw.com.weltedor.invoice.util.EventBus
import tw.com.weltedor.invoice.util.CustomTabsLauncher
import tw.com.weltedor.invoice.util.ImageHelper
import tw.com.weltedor.invoice.util.ToastUtil
import tw.com.weltedor.invoice.util.cardShapeBuilderWithDefaults
import tw.com.weltedor.invoice.util.dpToPx
import tw.com.weltedor.invoice.util.setVisibleIf

class GameHomeFragment : HiltGameFragmentB<InvoiceDetailBinding>() {
    // The base keeps its binding private; pages read it through getBinding().
    private val binding get() = getBinding()

    /**
     * Builds a fragment with no arguments; each call returns a new instance.
     */
    companion object Factory {
        fun create(): GameHomeFragment {
            val fragment=GameHomeFragment()
            return fragment
        }
    }

    /**
     * Passes attachToParent false because the fragment manager adds the returned root to the
     * container itself.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): InvoiceDetailBinding {
        return InvoiceDetailBinding.inflate(inflater, container, false)
    }

    /**
     * activityViewModels scopes this view model to the host activity, so other fragments of that
     * activity share the same instance and state.
     */
    private val viewModel: GameViewModel2 by activityViewModels()

    /**
     * These three hold the last applied progress values, which the next applyLevelInfo uses as
     * animation start points; on the first update they are 0, so bars fill up from empty.
     */
    private var lastLevelProgress = 0
    private var lastFoodProgress = 0
    private var lastTotalProgress = 0

    override fun onResume() {
        super.onResume()
        trackEvent("birdy__pageview_")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setupViews runs first so its "00:00:00" timer text is set before observers attach and
        // cannot overwrite a timer value delivered on registration.
        setupViews()
        observeViewModel()

        // Pads the layout by the system bar insets: the top background and divider grow by the top
        // inset, and the card's bottom margin grows by the bottom inset. Reassigning layoutParams
        // makes the view request a new layout. The insets are returned unconsumed, so child views
        // still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Minimum height of the top background
            binding.badgeThree.minimumHeight = systemBars.top + requireContext().dpToPx(1, 400f)

            // Update bottom margin
            val card: View = binding.card
            val mp = card.layoutParams as ViewGroup.MarginLayoutParams
            mp.bottomMargin = systemBars.bottom + requireContext().dpToPx(1, 16f)
            card.layoutParams = mp

            val divider: View = binding.divider
            val params = divider.layoutParams as ViewGroup.MarginLayoutParams
            // Adjust height of the divider
            params.height = systemBars.top + requireContext().dpToPx(1, 33f)
            divider.layoutParams = params  // Apply modified LayoutParams

            insets
        }
    }

    /**
     * Every observer uses viewLifecycleOwner, so callbacks stop when the view is destroyed even if
     * the fragment instance lives on.
     */
    private fun observeViewModel() = with(binding) {
        viewModel.nameStateLive.observe(viewLifecycleOwner) { state ->
            state.fold(
                { isLoading, text -> handleLoadingState(isLoading, text) },
                { name -> setBirdName(name) },
                { name, errorMsg -> showErrorToast(name, errorMsg) }
            )
        }

        viewModel.memberStateLive.observe(viewLifecycleOwner) { state ->
            state.fold(
                { isLoading, level -> handleLevelLoading(isLoading, level) },
                { level -> applyLevelInfo(level) },
                { level, errorMsg -> showLevelError(level, errorMsg) }
            )
        }

        viewModel.currentItemLive.observe(viewLifecycleOwner) { info ->
            applyBirdInfo(info)
        }

        viewModel.typedTextLive.observe(viewLifecycleOwner) { text ->
            showMessage(text)
        }

        viewModel.timerTextLive.observe(viewLifecycleOwner) { time ->
            bindGiftState(time)
        }

        viewModel.gameStateLive.observe(viewLifecycleOwner) { state ->
            state.fold(
                { isLoading, gift -> handleBuyLoading(isLoading, gift) },
                { gift -> navigateToResult(gift) },
                { gift, errorMsg -> showBuyError(gift, errorMsg) }
            )
        }

        viewModel.addedBagItemLive.observe(viewLifecycleOwner) { reward ->
            applyRewardState(reward)
        }

        viewModel.loadingFlagLive.observe(viewLifecycleOwner) { enabled ->
            updatePropsVisibility(enabled)
        }

        viewModel.pointEvent.observe(viewLifecycleOwner) { pointAdd ->
            handleRewardEvent(pointAdd)
        }

        viewModel.marketItemEvent.observe(viewLifecycleOwner) { item ->
            onCurrencySpent(item)
        }

        // Member loading is requested only after the observers are registered, so the loading,
        // success and error states reach handleLevelLoading, applyLevelInfo and showLevelError.
        viewModel.loadMember()
    }

    private fun InvoiceDetailBinding.handleLoadingState(isLoading: Boolean, text: String?) {
        if (isLoading) notifyHostPrimary() else dismissHost()
    }

    /**
     * The chip shows the name's first character, so the name must have at least one character or
     * substring(0, 1) throws.
     */
    private fun InvoiceDetailBinding.setBirdName(name: String) {
        actionLabel.text = name
        chip.text = name.substring(0, 1)
    }

    private fun showErrorToast(name: String?, errorMsg: String) {
        ToastUtil.show(requireContext(), errorMsg)
    }

    private fun handleLevelLoading(isLoading: Boolean, level: BirdLevel?) {
        if (isLoading) notifyHostPrimary() else dismissHost()
    }

    /**
     * Bars show progress within the current level as value minus its minimum, out of max minus
     * minimum. For example, mp 150 with mpMin 100 and mpMax 200 gives 50/100, and the total bar
     * adds the mp and hp figures together.
     */
    private fun InvoiceDetailBinding.applyLevelInfo(levelInfo: BirdLevel) {
        labelFive.text = "Lv. ${levelInfo.levelNum}"
        labelOne.text = "第${levelInfo.chapterNum}章 | ${levelInfo.chapterName}"
        val nextMp = levelInfo.mp - levelInfo.mpMin
        val nextHp = levelInfo.hp - levelInfo.hpMin
        val maxMp = levelInfo.mpMax - levelInfo.mpMin
        val maxHp = levelInfo.hpMax - levelInfo.hpMin
        // Animate progress
        animateProgress(lastLevelProgress, nextMp) { progressThree.progress = it as Int
            progressThree.max = maxMp
            progressLabelThree.text = "${it}/$maxMp" }
        animateProgress(lastFoodProgress, nextHp) { progressTwo.progress = it as Int
            progressTwo.max = maxHp
            progressLabelTwo.text = "${it}/$maxHp" }
        animateProgress(lastTotalProgress, nextMp + nextHp) {
            progressOne.progress = it as Int
            progressOne.max = maxMp + maxHp // Total max is the sum of maxMp and maxHp
            progressLabelOne.text = "${it}/${maxMp + maxHp}"
        }
        badgeThree.visibility = View.VISIBLE
        // Load images and store current progress
        ImageHelper.run { badgeThree.load(levelInfo.birdBg) }
        ImageHelper.run { iconThree.load(levelInfo.birdImage) }
        // The targets are stored right after the animators start, not when they finish, so a rapid
        // second update starts from the new target instead of the value on screen.
        lastLevelProgress = nextMp
        lastFoodProgress = nextHp
        lastTotalProgress = nextMp + nextHp
    }

    private fun showLevelError(level: BirdLevel?, errorMsg: String) {
        ToastUtil.show(requireContext(), errorMsg)
    }

    /**
     * Swaps the bird image, sets the button text and passes the answer's message to the host
     * activity's speak.
     */
    private fun InvoiceDetailBinding.applyBirdInfo(action: GameAction) {
        ImageHelper.run { iconThree.load(action.actionImage) }
        actionButton.text = action.actionAnswer.buttonText
        (requireActivity() as GameActivity).speak(action.actionAnswer.pupMessage)
    }

    private fun InvoiceDetailBinding.showMessage(message: String?) {
        labelSix.text = message
    }

    /**
     * The gift is claimable only when the countdown text is exactly "00:00:00": the gift marker
     * iconFive shows and the gift button iconFour is enabled. Any other value, including null,
     * hides the marker and disables the button.
     */
    private fun InvoiceDetailBinding.bindGiftState(time: String?) {
        iconFive.setVisibleIf { time == "00:00:00" }
        labelThree.text = time
        iconFour.isEnabled = time == "00:00:00"
    }

    private fun handleBuyLoading(isLoading: Boolean, gift: GameGift?) {
        if (isLoading) notifyHostPrimary() else dismissHost()
    }

    /**
     * The gift itself is unused; the reward screen always opens with 0, while handleRewardEvent
     * passes its point value instead.
     */
    private fun navigateToResult(it: GameGift) {
        (requireActivity() as GameActivity).showFragment(
            GameRewardFragment.newInstance(0)
        )
    }

    private fun showBuyError(gift: GameGift?, errorMsg: String) {
        ToastUtil.show(requireContext(), errorMsg)
    }

    /**
     * Overlays are dismissed even when the item grants nothing. A grant with positive mp or hp
     * stops the view model's timer, then floats "+N" over labelFour for mp and labelTwo for hp.
     * For example, hp 0 and mp 5 animates only labelFour with "+5".
     */
    private fun InvoiceDetailBinding.applyRewardState(reward: GameBagItem) {
        (requireActivity() as GameActivity).dismissOverlays()
        if (reward.hp <= 0 && reward.mp <= 0) return
        viewModel.stopTimer()
        ImageHelper.run { badgeOne.load(reward.image) }
        reward.mp.takeIf { it > 0 }?.let { showFloatingText(labelFour, it) }
        reward.hp.takeIf { it > 0 }?.let { showFloatingText(labelTwo, it) }
    }

    private fun InvoiceDetailBinding.updatePropsVisibility(enabled: Boolean) {
        badgeOne.setVisibleIf { enabled }
    }

    /**
     * Analytics run only when the member state currently holds a Success. A pointAdd of 1 logs
     * level_up with the level number, and any other value logs unlock_achievement with the chapter
     * number. The reward screen then opens with pointAdd, and pointEvent is cleared.
     */
    private fun handleRewardEvent(pointAdd: Int) {
        val succ=viewModel.memberStateLive.value as? Result.Success<BirdLevel>
        if (succ != null) {
            if(pointAdd==1) trackEvent("level_up","level" to succ.data.levelNum.toString())
            else trackEvent("unlock_achievement","achievement_id" to succ.data.chapterNum.toString())
        }

        (requireActivity() as GameActivity).showFragment(GameRewardFragment.newInstance(pointAdd))
        viewModel.pointEvent.clear()
    }

    /**
     * Logs the purchase's pid and point cost, clears marketItemEvent and posts MissionItemUpdated
     * on the app event bus.
     */
    private fun onCurrencySpent(item: GameMarketItem) {
        trackEvent(
            "spend_virtual_currency",
            "item_name" to item.pid.toString(),
            "virtual_currency_name" to "IBcoin",
            "value" to item.point.toString()
        )
        viewModel.marketItemEvent.clear()
        EventBus.post(AppEvent.MissionItemUpdated())
    }

    private fun showFloatingText(textView: TextView, value: Int) {
        // With false, each child animation keeps its own interpolator. Over 3 s the text fades to
        // half opacity and moves 80 px upward. Because fillAfter is left unset, the view returns
        // to full opacity and its original position when the animation ends.
        val animationSet = AnimationSet(false)

        val fadeOut = AlphaAnimation(1f, 0.5f).apply { duration = 3000 }
        animationSet.addAnimation(fadeOut)

        // Move from 40px to -40px in 3s
        val moveUp = TranslateAnimation(0f, 0f, 40f, -40f).apply { duration = 3000 }
        animationSet.addAnimation(moveUp)

        textView.text = "+$value"
        textView.startAnimation(animationSet)
    }

    /**
     * ValueAnimator.ofInt produces Int animated values, which is what the callers' "as Int" casts
     * rely on. The callback runs on every frame for 1 s and reapplies the max and label each time.
     */
    private fun animateProgress(start: Int, end: Int, updateViews: (Any) -> Unit) {
        ValueAnimator.ofInt(start, end).apply {
            duration = 1000
            addUpdateListener { updateViews(it.animatedValue) }
            start()
        }
    }

    /**
     * iconFive is touched only while the timer reads "00:00:00", matching bindGiftState's rule
     * that the marker appears only at zero, so restoring the HUD never reveals it early.
     */
    private fun InvoiceDetailBinding.setHudVisible(v: Int) {
        iconOne.visibility = v
        iconSeven.visibility = v
        iconTwo.visibility = v
        iconFour.visibility = v
        labelThree.visibility = v
        iconSix.visibility = v

        if (labelThree.text == "00:00:00") iconFive.visibility = v
    }

    /**
     * The card uses a rounded MaterialShapeDrawable tinted with the card colour, and tapping
     * either the card or actionButton asks the view model for the next conversation item.
     */
    private fun setupViews() = with(binding) {
        labelThree.text = "00:00:00"
        card.run {
            background = MaterialShapeDrawable(
                requireContext().cardShapeBuilderWithDefaults(20f, 20f, 20f).build()
            ).apply {
                setTint(ContextCompat.getColor(requireContext(), ColorRes.CARD_TINT))
            }

            setOnClickListener {
                trackEvent("game_bird_conversation")
               viewModel.loadNextItem()
            }
        }

        actionButton.setOnClickListener{
            trackEvent("game_bird_conversation")
            viewModel.loadNextItem()
        }
        iconOne.setOnClickListener{
            trackEvent("game_bird_backtoinvos")
            (requireActivity() as GameActivity).playClickSound()
            (requireActivity() as GameActivity).finish()
        }
        badgeTwo.setOnClickListener {
            trackEvent("share_game_bird_fb")
            // The HUD controls are hidden for the duration of the shareEvent call and restored as
            // soon as it returns.
            setHudVisible(View.GONE)
            (requireActivity() as GameActivity).shareEvent("bird")
            setHudVisible(View.VISIBLE)
        }

        actionLabel.setOnClickListener {
            trackEvent("game_bird_editname")
            // The dialog is prefilled with the current name trimmed, and its result goes through
            // NameSaveListener.
            EditNameDialog.newInstance(actionLabel.text.toString().trim())
                .apply { setOnEditDoneListener(NameSaveListener(this@GameHomeFragment)) }
                .show(childFragmentManager, "")
        }
        iconSeven.setOnClickListener{
            trackEvent("game_bird_market")
            (requireActivity() as GameActivity).playClickSound()
            (requireActivity() as GameActivity).showFragment(MarketFragment.create())
        }
        iconTwo.setOnClickListener {
            trackEvent("game_bird_backpack")
            (requireActivity() as GameActivity).playClickSound()
            (requireActivity() as GameActivity).showFragment(GameTabsFragment.newInstance())
        }
        iconFour.setOnClickListener {
            trackEvent("game_bird_gift")
            (requireActivity() as GameActivity).playClickSound()
            // Only the request is made here; the gameStateLive observer handles loading, opening
            // the reward screen and error toasts.
            viewModel.loadGame()
        }
        iconSix.setOnClickListener{
            trackEvent("game_bird_question")
            CustomTabsLauncher(requireContext()).openUrl(requireActivity(),"https://app-news.example/news/?p=1149&utm_source=app&utm_medium=game&utm_campaign=information")
        }
        iconThree.setOnClickListener{
            trackEvent("game_bird_touchbody")
        }
    }

    /**
     * Forwards the edited name to the view model; the label itself changes only when nameStateLive
     * reports success through setBirdName.
     */
    private class NameSaveListener(private val fragment: GameHomeFragment) : EditNameDialog.OnEditDoneListener {
        override fun onEditDone(name: String) {
            fragment.viewModel.submitName(name)
        }
    }

}
