package ui.animation

import androidx.compose.foundation.gestures.p
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import s0.c_2

abstract class AnimatedValueHolder {
    var anchorIndex = 0

    var lastIndex = 0

    //当前值的计算状态
    val calculationState = mutableStateOf(CalculationState.CALCULATING)
    /**
     * True until something sets the state to CALCULATED, since it starts as CALCULATING.
     */
    fun isCalculating(): Boolean {
        return calculationState.value == CalculationState.CALCULATING
    }

    fun isVisible(alphaValue: State<Float>): Boolean {
        // Treated as visible while still calculating, even at zero or negative alpha, so content
        // is not hidden before its value is settled.
        return alphaValue.value > 0 || isCalculating()
    }

    /**
     * 动画地改变[animatable]的值
     * @param targetValue 目标值
     */
    suspend fun animateTo(targetValue: Any?) {
        animatable().p(targetValue)
    }

    abstract fun animatable(): c_2
    fun currentValue(): Any? {
        return animatable().o()
    }

    fun currentFloatValue(): Float {
        return animatable().u()
    }

    fun currentVelocity(): Float {
        return animatable().D()
    }

    enum class CalculationState {
        CALCULATING, CALCULATED
    }
}
