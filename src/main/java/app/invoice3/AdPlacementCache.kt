/*
 * Caches ad placements per term and remembers which placement each invoice in a term was matched
 * to. updateCampaigns replaces a term's placements and drops its old matches. findPlacement
 * returns a remembered match, or else claims the first placement for that invoice number whose
 * task id isn't yet matched in the term. Both public methods are synchronized, so matches cannot
 * interleave.
 */
package app.invoice3

import app.member.AdPlacement
import java.util.concurrent.ConcurrentHashMap

class AdPlacementCache {
    private data class InvoiceKey(val term: String, val invoiceNumber: String)

    private val campaignsByTerm = ConcurrentHashMap<String, List<AdPlacement>>()

    private val matchedPlacements = ConcurrentHashMap<InvoiceKey, AdPlacement>()

    @Synchronized
    fun findPlacement(term: String, invoiceNumber: String): AdPlacement? {
        val invoiceKey = InvoiceKey(term, invoiceNumber)

        /**
         * A repeat lookup for the same invoice returns the same placement.
         */
        matchedPlacements[invoiceKey]?.let { return it }

        val campaigns = campaignsByTerm[term] ?: return null

        /**
         * If any invoice in the term already holds a placement with task 5, every placement with
         * task 5 is skipped, so through this method a task id is matched to at most one invoice
         * per term.
         */
        val matchedPlacement = campaigns.firstOrNull { placement ->
            placement.invoiceNumber == invoiceNumber && !hasMatchingPlacement(term, placement.taskId)
        }

        if (matchedPlacement != null) {
            matchedPlacements[invoiceKey] = matchedPlacement
        }

        return matchedPlacement
    }

    /**
     * Updates and findPlacement are serialized, so a lookup cannot run between these steps.
     */
    @Synchronized
    fun updateCampaigns(term: String, adPlacements: List<AdPlacement>) {
        clearCampaignsForTerm(term = term)
        clearMatchedPlacementsForTerm(term = term)
        storeCampaignsForTerm(term = term, adPlacements = adPlacements)
    }

    private fun storeCampaignsForTerm(term: String, adPlacements: List<AdPlacement>) {
        campaignsByTerm[term] = adPlacements
    }

    private fun clearCampaignsForTerm(term: String) {
        campaignsByTerm.remove(term)
    }

    private fun clearMatchedPlacementsForTerm(term: String) {
        matchedPlacements.keys.removeAll { key -> key.term == term }
    }

    private fun hasMatchingPlacement(term: String, campaignId: Int): Boolean {
        return matchedPlacements.any { entry ->
            entry.key.term == term && entry.value.taskId == campaignId
        }
    }
}
