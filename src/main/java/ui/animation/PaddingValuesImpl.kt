/*
 * Wraps one Dp that is returned as the bottom padding; equality and hashing use only that amount,
 * so equal amounts give equal instances.
 */
package ui.animation

import androidx.compose.ui.unit.Dp

//带bottom属性的Padding
class PaddingValuesImpl(private val amount: Dp) : PaddingValues {

    override fun bottom() = amount

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is PaddingValuesImpl -> false
        amount != other.amount -> false
        else -> true
    }

    override fun hashCode(): Int = amount.hashCode()

    override fun toString(): String = "PaddingValuesImp(bottom=$amount)"
}
