/*
 * Immutable state for a budget-entry field; the defaults give an idle state with no error, no
 * loading and a zero suggestion.
 */
package budget.ui

import app.ui.highlight.TextFieldFooter

data class BudgetInputUiState(
    val budgetAmount: String = "",
    val isEnable: Boolean = false,
    val isShownSuggestionBtn: Boolean = false,
    val suggestedBudget: Int = 0,
    val errorStatus: TextFieldFooter? = null,
    val isLoading: Boolean = false,
)
