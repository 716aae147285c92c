/*
 * Shows a list of Recommend rows followed by one extra footer row that is always last, and passes
 * clicks back through ShareCodeListener. Each row's look depends on whether its mobile is empty:
 * an empty mobile shows the action button and a pending label in the pending color, while a filled
 * one shows nick and mobile and a done label in the brand color. Brand colors come from settings
 * read once when the adapter is created. ListAdapter diffs submitted lists with ItemDiffCallback.
 */
package tw.com.weltedor.invoice.ui.sharecode

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemImageTextBinding
import app.ui.binding.ItemTextButtonBinding
import app.model.Recommend
import app.resources2.ColorRes
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.setVisibleIf

class ShareCodeAdapter(
    private val listener: ShareCodeListener
) : ListAdapter<Recommend, RecyclerView.ViewHolder>(ItemDiffCallback)  {
    companion object

    /**
     * Neither callback takes an argument: onFooterClick fires from the footer label and
     * onItemDelete from a row's action button.
     */
    interface ShareCodeListener {
        fun onFooterClick()
        fun onItemDelete()
    }

    /**
     * Read once per adapter instance; its color strings are parsed again on every bind.
     */
    private val colorConfig = BaseActivity2.getInstance().getSettings()

    /**
     * The extra slot is the footer, so an empty list still yields one row, the footer at position
     * 0.
     */
    override fun getItemCount() = currentList.size + 1

    // The last position is the footer row
    override fun getItemViewType(position: Int): Int = if (position == itemCount - 1) 1 else 0

    /**
     * With 3 items, positions 0 to 2 have type 0 and call getItem, and position 3 is the footer,
     * so getItem never gets an index past currentList.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == 0) (holder as ItemViewHolder).bind(getItem(position))
        else (holder as FooterViewHolder).bind()
    }

    /**
     * viewType comes from getItemViewType: 0 inflates a data row, and any other value inflates the
     * footer.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            ItemViewHolder(ItemTextButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        } else {
            FooterViewHolder(ItemImageTextBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    inner class ItemViewHolder(private val binding: ItemTextButtonBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(level: Recommend) {
            binding.detailText.text = "${level.number}."
            binding.subText.setVisibleIf { level.mobile.isNotEmpty() }
            // A fixed placeholder is used when nick is empty, though this text is hidden whenever
            // mobile is empty.
            binding.subText.text = level.nick.ifEmpty { "發票魔人君" }
            binding.valueText.setVisibleIf { level.mobile.isNotEmpty() }
            binding.valueText.text = level.mobile
            binding.headerText.text = level.point.toString()
            binding.actionButton.setVisibleIf { level.mobile.isEmpty() }
            // Color.parseColor throws IllegalArgumentException if the settings string is not a
            // valid color.
            binding.actionButton.setBackgroundColor(Color.parseColor(colorConfig.colorContentBrandDefaultValue))
            binding.actionButton.setOnClickListener {
                listener.onItemDelete()
            }
            binding.footerText.text = if (level.mobile.isEmpty()) "待完成" else "完成"
            // Pending rows use a fixed color resource, and finished rows use the brand color from
            // settings.
            binding.footerText.setTextColor(if (level.mobile.isEmpty()) ContextCompat.getColor(binding.root.context, ColorRes.pendingText) else Color.parseColor(colorConfig.colorContentBrandDefaultValue))
        }
    }

    inner class FooterViewHolder(private val binding: ItemImageTextBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind() {
            // The click is set on the label only, not on the whole footer row.
            binding.label.setOnClickListener { listener.onFooterClick() }
            binding.iconImage.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(binding.root.context, ColorRes.footerIcon))
            binding.divider.setBackgroundColor(Color.parseColor(colorConfig.colorContentBrandSubtleValue))
        }
    }

    object ItemDiffCallback : DiffUtil.ItemCallback<Recommend>() {
        /**
         * Rows are matched by number, so two items with the same number are treated as one moved
         * row.
         */
        override fun areItemsTheSame(oldItem: Recommend, newItem: Recommend) = oldItem.number == newItem.number

        /**
         * Uses Recommend's equals to decide whether a matched row must rebind.
         */
        override fun areContentsTheSame(oldItem: Recommend, newItem: Recommend) = oldItem == newItem
    }
}
