/*
 * Holds the won amount and the win count, both zero by default.
 */
package app.prize.state

data class WinningState(
    val winningAmount: Int = 0,
    val winningCount: Int = 0,
)
