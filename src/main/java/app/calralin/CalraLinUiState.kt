package app.calralin

import T0.f
import d1.m_2

/**
 * The view model clears and refills these lists in place and never replaces this state object.
 */
data class CalraLinUiState(

    val logTypeList: m_2<LogTypeSelectorUiModel> = f(),

    val logList: m_2<CalraLin> = f()
)
