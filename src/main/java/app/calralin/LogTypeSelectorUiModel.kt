package app.calralin

import T0.j
import T0.p0_2

data class LogTypeSelectorUiModel(
    val title: String,
    val logType: EventType?,
    val isSelected: p0_2<Boolean> = j(false)
)
