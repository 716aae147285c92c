/*
 * Keeps one shared list of VIP cards for the widget. The list is built from locally stored
 * entities or, when those yield no cards, from fetchInvoices. refreshCards sorts the entities by
 * listNum, loads each image into a VipCardWidgetUi, and then swaps the list under a lock on
 * cachedCards; getCards takes the same lock to copy it. loaded is false while a refresh runs and
 * true after it finishes.
 */
package app.widget.vipcard

import app.invoice.api.InvoiceApi
import app.invoice.api.VipCardRepository
import app.invoice.entity.VipCardEntity
import app.invoice.repository.InvoiceRepository3
import app.network.result.ApiResult
import di.ApiModule
import di.AppModule
import di.DataModule
import tw.com.weltedor.invoice.ui.base.BaseActivity2
import tw.com.weltedor.invoice.util.ImageHelper

object VipCardRepositoryCache {
    private val dataSource = InvoiceApi(
        ApiModule.provideInvoiceApi(),
        AppModule.provideInvoiceUtil()
    )

    /**
     * This is built when the object is first initialised, and building it calls
     * BaseActivity2.getInstance().
     */
    private val repository: InvoiceRepository3 = InvoiceRepository3(
        dataSource,
        VipCardRepository(
            DataModule.provideTagDao(
                DataModule.provideInvoiceDatabase(
                    BaseActivity2.getInstance()
                )
            )
        )
    )

    private val cachedCards = arrayListOf<VipCardWidgetUi>()
    private var loaded = false
    /**
     * Returns a copy of the list, taken under the same lock as the refill.
     */
    fun getCards(): List<VipCardWidgetUi> {
        synchronized(cachedCards) {
            return cachedCards.toList()
        }
    }

    fun isLoaded(): Boolean {
        return loaded
    }

    suspend fun refreshCards() {
        // It is cleared first, so isLoaded reports false during the whole refresh, and it stays
        // false if a load throws before the end.
        loaded = false

        val vips = repository.loadLocalInvoices()

        var cardList = buildCards(vips)
        // Nothing to show: fall back to fetching the cards
        if (cardList.isEmpty()) {
            val cardEntities = repository.fetchInvoices()
            // A failed fetch leaves cardList empty, so the refill below empties the cache.
            if (cardEntities is ApiResult.Success<List<VipCardEntity>>) {
                cardList = buildCards(cardEntities.data)
            }
        }

        synchronized(cachedCards) {
            cachedCards.clear()
            cachedCards.addAll(cardList)
        }

        loaded = true
    }

    /**
     * sortedWith is stable, so cards with equal listNum keep their input order; images then load
     * one card at a time in that order.
     */
    private suspend fun buildCards(cards: List<VipCardEntity>): List<VipCardWidgetUi> {
        return cards.sortedWith(
            CardOrderComparator()
        ).map {
            VipCardWidgetUi(
                it.cardName,
                it.cardNo,
                it.barcodeType,
                it.categoryName,
                ImageHelper.loadDrawable(
                    BaseActivity2.getAppContext(), it.imageUrl
                )
            )
        }
    }

    class CardOrderComparator : Comparator<VipCardEntity> {
        override fun compare(o1: VipCardEntity, o2: VipCardEntity): Int {
            return compareValues(o1.listNum, o2.listNum)
        }
    }
}
