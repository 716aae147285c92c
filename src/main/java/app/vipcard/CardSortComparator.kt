/*
 * Orders VIP cards by ascending listNum, so lower listNum values come first.
 */
package app.vipcard

import app.invoice.entity.VipCardEntity

class CardSortComparator : Comparator<VipCardEntity> {
    override fun compare(item1: VipCardEntity, item2: VipCardEntity): Int {
        return compareValues(item1.listNum, item2.listNum)
    }
}
