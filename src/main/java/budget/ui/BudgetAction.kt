package budget.ui

/** What the budget sheet sends its view model. */
sealed interface BudgetAction {
    /** The sheet was shown: read the stored budget and the suggestion. */
    data object Open : BudgetAction

    data object Cancel : BudgetAction

    /** Empties the amount to "0", which removes the budget on confirm. */
    data object Clear : BudgetAction

    /** Takes the suggested amount. */
    data object Apply : BudgetAction

    data class InputChanged(val value: String) : BudgetAction

    data object Confirm : BudgetAction
}
