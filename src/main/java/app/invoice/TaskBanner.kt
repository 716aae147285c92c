/*
 * The three forms a task banner can take. All of them carry a task id, which callers can read
 * without checking the subtype.
 */
package app.invoice

sealed class TaskBanner {
  abstract val taskId: Int

  data class Static(
    val title: String,
    override val taskId: Int
  ) : TaskBanner()

  data class Animated(
    val title: String,
    override val taskId: Int
  ) : TaskBanner()

  data class Banner(
    val title: String,
    override val taskId: Int,
    val imageUrl: String
  ) : TaskBanner()
}
