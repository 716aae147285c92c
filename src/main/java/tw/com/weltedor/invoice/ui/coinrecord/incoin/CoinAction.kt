/*
 * Defines the two coin tabs as parcelable singletons, each pairing a label resource with the
 * no-record state shown when its list is empty.
 */
package tw.com.weltedor.invoice.ui.coinrecord.incoin

import android.os.Parcelable
import app.ui.empty.EmptyType
import kotlinx.parcelize.Parcelize
import app.resources2.ResourceIds2

/**
 * Both objects share one title resource and differ only in the label and the message.
 */
sealed class CoinAction(val labelRes: Int, val descriptor: EmptyType.NoRecord) : Parcelable {
    @Parcelize
    data object UseCoin : CoinAction(
        ResourceIds2.usedCoinLabel,
        EmptyType.NoRecord(
            ResourceIds2.noRecordTitle,
            ResourceIds2.noUsedCoinMessage
        )
    )

    @Parcelize
    data object EarnedCoin : CoinAction(
        ResourceIds2.earnedCoinLabel,
        EmptyType.NoRecord(
            ResourceIds2.noRecordTitle,
            ResourceIds2.noEarnedCoinMessage
        ),
    )
}
