package app.model3

/**
 * Filter of the invoice list: all, by how the invoice came in, or by seller category.
 */
enum class ExpenseFilter {
    ALL,
    CARRIER,
    SCAN,
    MANUAL,
    FOOD,
    HOME,
    TRAFFIC,
    CONSUME,
    ENTERTAINMENT,
    OTHER,
}
