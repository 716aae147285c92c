/*
 * Forwards card queries, inserts and deletes straight to VipCardDao without caching or mapping.
 */
package app.invoice.api

import app.dao.VipCardDao
import app.invoice.entity.VipCardEntity

class VipCardRepository(private val vipCardDao: VipCardDao) {

    suspend fun queryAll(): List<VipCardEntity> = vipCardDao.getAllCards()

    /**
     * A null cardId is passed to the DAO as an empty string.
     */
    suspend fun queryById(cardId: String?): VipCardEntity? = vipCardDao.getCardById(cardId.orEmpty())

    fun insertAll(vararg vipCardEntities: VipCardEntity) = vipCardDao.insertCards(*vipCardEntities)

    fun deleteAll() = vipCardDao.deleteAll()
}
