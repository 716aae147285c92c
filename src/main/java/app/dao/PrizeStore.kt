/*
 * Defines a prize store contract whose default replacePrizes is built from clear and addPrizes.
 */
package app.dao

import app.invoice.entity.PrizeEntity

interface PrizeStore {
    fun addPrizes(vararg prizes: PrizeEntity)
    suspend fun loadPrizes(): List<PrizeEntity>

    fun removePrizes(vararg prizes: PrizeEntity)

    fun replacePrizes(vararg prize: PrizeEntity) {
        // Clear runs before addPrizes, so the new prizes are not wiped by it.
        clear()
        addPrizes(*prize)
    }

    fun clear()
    suspend fun save(): PrizeEntity?
    suspend fun claimPrize(id: Int): List<PrizeEntity>
    suspend fun refresh(): List<Int>
}
