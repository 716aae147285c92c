/*
 * Checks how ticket statuses in a backend tickets reply become the tag a ticket shows. The helper
 * builds a JSON reply with one ticket per given status, parses it with Gson into
 * MemberTicketsResponse and maps each ticket to its UI model. The test then reads the tag text,
 * tag colour and tag text colour of each model.
 */
package app.myitems

import app.member.MemberTicketsResponse
import app.resources2.ResourceIds2
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tw.com.weltedor.invoice.AppJobTest

/** Ticket status mapping: the status the backend gives a ticket decides the tag the tickets page shows. */
@RunWith(RobolectricTestRunner::class)
class TicketStatusTest : AppJobTest() {

    /**
     * Each ticket's id and title come from its position, so four statuses give ids 0 to 3 in the
     * order passed. The destructuring in the test relies on that order.
     */
    private fun ticketsWith(vararg statuses: String) = Gson().fromJson(
        """{"tickets": [${statuses.mapIndexed { i, s -> """{"id": $i, "title": "t$i", "created_at": 1765000000, "status": "$s"}""" }.joinToString()}],
            "paging": {"page": 1, "total_pages": 1}}""",
        MemberTicketsResponse::class.java,
    ).tickets.map { it.toTicketUiModel() }

    @Test
    fun eachStatusGetsItsTagAndAFilledTicketNone() {
        val (unfilled, expired, redeemed, filled) = ticketsWith("unfilled", "expired", "redeemed", "filled")
        assertEquals(ResourceIds2.ticketUnfilledTag, unfilled.tagStringRes)
        assertEquals(ResourceIds2.ticketExpiredTag, expired.tagStringRes)
        assertEquals(ResourceIds2.ticketRedeemedTag, redeemed.tagStringRes)
        listOf(unfilled, expired, redeemed).forEach { assertNotNull(it.tagColor); assertNotNull(it.tagTextColorRes) }
        // A filled ticket leaves all three tag fields null rather than taking a default tag.
        assertNull(filled.tagStringRes)
        assertNull(filled.tagColor)
        assertNull(filled.tagTextColorRes)
    }
}
