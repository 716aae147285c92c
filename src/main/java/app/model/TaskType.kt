package app.model

/**
 * What tapping a task or shop item does (InvoiceTask.taskAction).
 */
enum class TaskType {
    SHOP_COLLECT,
    SHOP,
    EC,
    TASK_COLLECT,
    TASK_GO_WEB,
    TASK_GO_CHROME,
    TASK_GO_TARGET,
}
