/*
 * Shows one game item as a confirmation card, either for using a backpack item or for buying a
 * market item, chosen by the IS_USE argument. newInstance packs the flag and the item into
 * arguments; onViewCreated reads them back, fills the card's text and image for that mode, and
 * wires the buttons. Buy and use taps pass the stored item to the view model scoped to the host
 * activity, while the other two buttons just go back.
 */
package tw.com.weltedor.invoice.ui.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import app.ui.binding.CardItemBinding
import app.invoice.ui.RoundedBorderDrawable
import app.game.GameViewModel2
import app.game.HiltGameFragmentC
import game.model.GameBagItem
import game.model.GameItem
import game.model.GameMarketItem
import app.resources2.DrawableIds
import tw.com.weltedor.invoice.util.ImageHelper
import tw.com.weltedor.invoice.util.dpToPx
import tw.com.weltedor.invoice.util.setVisibleIf

class GameItemFragment : HiltGameFragmentC<CardItemBinding>() {
    // The base keeps its binding private; pages read it through getBinding().
    private val binding get() = getBinding()
    
    private val viewModel: GameViewModel2 by activityViewModels()
    
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        CardItemBinding.inflate(inflater, container, false)
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        
        super.onViewCreated(view, savedInstanceState)
        
        // Throws if the fragment was built without arguments, so create it through newInstance.
        val isUse = arguments!!.getBoolean("IS_USE")
        if (!isUse)
            trackEvent("game_market_item")
        
        // Click listeners below read this when tapped, so they see the item assigned here.
        var gameItem: GameItem? = null
        binding.run {
            arguments?.getParcelable<GameItem>("GAME_ITEM")?.also { item ->
                gameItem = item
                if (isUse) {
                    // In use mode the parcel must be a GameBagItem, or this cast throws; the cast
                    // also lets title and image be read below.
                    item as GameBagItem
                    labelText.text = item.title
                    ImageHelper.run { badgeImage.load(item.image) }
                    // The use button always shows in use mode.
                    titleText.setVisibleIf { true }
                    valueText.text = "確定要使用嗎？"
                    
                } else {
                    item as GameMarketItem
                    labelText.text = item.title
                    footerText.text = item.point.toString()
                    ImageHelper.run { badgeImage.load(item.image) }
                    // Only collectable items can be bought; otherwise the reason is shown instead
                    footerText.setVisibleIf { item.state == "collect" }
                    detailText.setVisibleIf { item.state != "collect" }
                    // State "go" gets one message and any other non-collect state gets the other.
                    detailText.text = when (item.state) {
                        "go" -> "餘額不足，下次再買"
                        else -> "商品補貨中"
                    }
                    valueText.text = "確定要購買嗎？"
                }
            }
            
            infoLayout.background = RoundedBorderDrawable(
                ContextCompat.getDrawable(infoLayout.context, DrawableIds.bg),
                requireContext().dpToPx(1, 20f),
                5f, 10f, "#000000")
            
            iconImage.setOnClickListener {
                (requireActivity() as GameActivity).playClickSound()
                (requireActivity() as GameActivity).onBackPressed()
            }
            
            detailText.setOnClickListener {
                (requireActivity() as GameActivity).playClickSound()
                (requireActivity() as GameActivity).onBackPressed()
            }
            
            footerText.setOnClickListener {
                trackEvent("game_market_buy")
                (requireActivity() as GameActivity).playClickSound()
                // The buy button is only shown for collectable market items, so the item here is a
                // GameMarketItem.
                viewModel.purchaseMarketItem(gameItem as GameMarketItem)
            }
            
            titleText.setOnClickListener {
                trackEvent("game_backpack_use")
                (requireActivity() as GameActivity).playClickSound()
                viewModel.useBagItem(gameItem as GameBagItem)
            }
        }
    }
    
    companion object {
        
        /**
         * isUse true must be paired with a GameBagItem and false with a GameMarketItem, matching
         * the casts in onViewCreated.
         */
        fun newInstance(
            gameItem: GameItem,
            isUse: Boolean
        ) = GameItemFragment().apply {
            arguments = Bundle().apply {
                putBoolean("IS_USE", isUse)
                putParcelable("GAME_ITEM", gameItem)
            }
        }
    }
    
}
