package app.hilt.fragment

import androidx.recyclerview.widget.DiffUtil
import app.invoice.entity.VipCardEntity

/** Compares two card lists: the same card by ci, the same contents by equality. */
class VipCardDiffCallback(
    private val oldList: List<VipCardEntity>,
    private val newList: List<VipCardEntity>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition].ci == newList[newItemPosition].ci

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldList[oldItemPosition] == newList[newItemPosition]
}
