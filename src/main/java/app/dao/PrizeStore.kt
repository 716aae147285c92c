package app.dao

import app.invoice.entity.PrizeEntity

interface PrizeStore {
    fun addPrizes(vararg prizes: PrizeEntity)
    suspend fun loadPrizes()

    fun replacePrizes(vararg prize: PrizeEntity) {
        // Clearing first leaves only the given prizes; nothing is saved here.
        clear()
        addPrizes(*prize)
    }

    fun clear()
    suspend fun save()
    suspend fun claimPrize(id: Int)
    suspend fun refresh()
}
