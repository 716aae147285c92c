package app.flow2

import androidx.compose.ui.node.TraversableNode as F0_2
import androidx.compose.ui.node.traverseAncestors

fun firstMatchOf(node: F0_2): F0_2? {
	return findFirstMatch(node)
}

// Stops the traversal at the first node that matches and returns it.
private fun findFirstMatch(node: F0_2): F0_2? {
	var matchingNode: F0_2? = null
	// Returning false after the first match ends the walk; if nothing matches, null is returned.
	node.traverseAncestors { candidate ->
		when {
			candidate.node.isAttached -> {
				matchingNode = candidate
				false
			}
			else -> true
		}
	}
	return matchingNode
}
