package app.brimefen

/** What the policy sheet reports: it was viewed, the box was selected or clicked, or it closed. */
sealed class PolicySheetAction {
    data object View2 : PolicySheetAction()
    data object Select : PolicySheetAction()
    data class Click(val isSelected: Boolean) : PolicySheetAction()
    data object Close : PolicySheetAction()
}
