package app.flow2

import E1.F0_2
import E1.G0_2
import E1.j_2

fun firstMatchOf(node: F0_2): F0_2? {
	return findFirstMatch(node)
}

// Stops the traversal at the first node that matches and returns it.
private fun findFirstMatch(node: F0_2): F0_2? {
	var matchingNode: F0_2? = null
	// Returning false after the first match ends the walk; if nothing matches, null is returned.
	G0_2.d(node) { candidate ->
		when {
			candidate.t().T1() -> {
				matchingNode = candidate
				false
			}
			else -> true
		}
	}
	return matchingNode
}

fun createWrapper(
	source: ElementSource,
	adapter: CarrierAdapter
): j_2 {
	return MissionCardUi(source, adapter)
}
