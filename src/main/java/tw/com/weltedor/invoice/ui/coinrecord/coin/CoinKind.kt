/*
 * Two parcelable coin-record kinds, earned and used, each pairing a label resource with a NoRecord
 * empty state built from a shared title and its own message.
 */
package tw.com.weltedor.invoice.ui.coinrecord.coin

import android.os.Parcelable
import app.resources2.ResourceIds2 as Strings
import app.ui.empty.EmptyType.NoRecord
import kotlinx.parcelize.Parcelize

/**
 * Sealed, so these two objects are the only kinds a when over CoinKind must cover.
 */
sealed class CoinKind(
    val resId: Int,
    val labelPair: NoRecord
) : Parcelable {

    @Parcelize
    data object EarnedCoin : CoinKind(
        resId = Strings.earnedCoinLabel,
        labelPair = NoRecord(Strings.noRecordTitle, Strings.noEarnedCoinMessage)
    )

    @Parcelize
    data object UseCoin : CoinKind(
        resId = Strings.usedCoinLabel,
        labelPair = NoRecord(Strings.noRecordTitle, Strings.noUsedCoinMessage)
    )
}
