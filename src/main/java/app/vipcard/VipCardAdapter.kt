/*
 * Shows VIP cards in a RecyclerView, each row with an image, a name and a left handle that reports
 * touches to an ItemTouchListener. Drag moves swap entries in the card list in place.
 * rebuildLabels then turns the current order into "ci,position" strings, and getLabels returns
 * that same list object rather than a copy. submitCards replaces the list and animates the change
 * with DiffUtil.
 */
package app.vipcard

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.hilt.fragment.VipCardDiffCallback
import app.invoice.entity.VipCardEntity
import app.ui.binding.ImageCardBinding
import itemtouch.ItemMoveHandler
import itemtouch.ItemTouchListener
import java.util.Collections
import tw.com.weltedor.invoice.util.ImageHelper

class VipCardAdapter(vipCardList: List<VipCardEntity>) :
        RecyclerView.Adapter<VipCardAdapter.VipCardViewHolder>(),
        ItemMoveHandler {
    private var cards: List<VipCardEntity> = vipCardList
    private val labels: MutableList<String> = ArrayList()
    inner class VipCardViewHolder(private val binding: ImageCardBinding) :
            RecyclerView.ViewHolder(binding.root) {
        fun bind(card: VipCardEntity): ImageCardBinding {
            with(ImageHelper) { binding.rightIcon.load(card.imageUrl) } //顯示卡片圖片
            binding.titleText.text = card.cardName //顯示卡片名稱

            //拖拉
            binding.leftIcon.setOnTouchListener { _, motionEvent ->
                if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
                    // Only the first finger down reports this holder; until setListener is called
                    // the listener is null and the touch is ignored.
                    listener?.onItemTouched(this)
                }
                // Returning false leaves the event unconsumed, so the view still receives it.
                false
            }
            return binding
        }
    }

    fun getLabels(): List<String> {
        return labels
    }
    override fun getItemCount(): Int {
        return cards.size
    }
    override fun onBindViewHolder(holder: VipCardViewHolder, position: Int) {
        val card= cards[position]
        holder.bind(card)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VipCardViewHolder {
        return VipCardViewHolder(
                ImageCardBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                )
        )
    }
    //拖拉
    override fun onItemDismiss(position: Int) {}
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Swaps within the current list object, keeping the data order matched to the on-screen
        // order before notifying.
        Collections.swap(cards, fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
    }
    override fun rebuildLabels() {
        labels.clear()
        // Positions are 1-based: three cards give labels ending in ",1", ",2" and ",3".
        var label = 1
        cards.forEach { card ->
            labels.add("${card.ci},$label")
            label++
        }
    }
    private var listener: ItemTouchListener? = null
    fun setListener(listener: ItemTouchListener) {
        this.listener = listener
    }
    fun submitCards(vipCardList: List<VipCardEntity>) {
        // The diff is taken against the old list before cards is replaced, so the dispatched
        // updates match the new item count.
        val diffResult = DiffUtil.calculateDiff(
            VipCardDiffCallback(cards, vipCardList)
        )
        cards = vipCardList
        diffResult.dispatchUpdatesTo(this)
    }
}
