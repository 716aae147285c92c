package app.home

import androidx.compose.runtime.State

/** The member's coin and coupon balances as the home balance row shows them. */
sealed interface WalletState {
    data object Loading : WalletState

    data class Loaded(val coins: State<*>, val coupons: State<*>) : WalletState
}
