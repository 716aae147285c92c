/*
 * Bundles an untyped list with three untyped Compose State holders, all required.
 */
package mission.state

import androidx.compose.runtime.State

data class MissionDetailUiState(
    val detailSections: List<*>,
    val buttonUiState: State<*>,
    val isLoading: State<*>,
    val emptyType: State<*>
)
