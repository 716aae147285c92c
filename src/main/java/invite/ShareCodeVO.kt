/*
 * Carries the invite summary InviteViewModel builds and posts as Success data.
 */
package invite

import app.model.Recommend
import app.model.Share

data class ShareCodeVO(
    val invitedAmount: Int,
    val totalCoin: Int,
    val shareData: Share,
    val levels: List<Recommend>
)
