package app.flow2

import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.traverseAncestors

fun firstMatchOf(node: TraversableNode): TraversableNode? {
	return findFirstMatch(node)
}

// Stops the traversal at the first node that matches and returns it.
private fun findFirstMatch(node: TraversableNode): TraversableNode? {
	var matchingNode: TraversableNode? = null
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
