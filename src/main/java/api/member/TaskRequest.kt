/*
 * Task action body built through companion factories, each of which sets `act` and a different
 * subset of `tid`, `shop` and `ctype`. Fields a factory leaves unset stay null, and `apiv` 12.7
 * goes with every request.
 */
package api.member

import com.google.gson.annotations.SerializedName

class TaskRequest : BaseRequest() {
    @SerializedName("act")
    var act: String? = null

    @SerializedName("tid")
    var taskId: String? = null

    @SerializedName("egg")
    var egg: String? = null

    @SerializedName("shop")
    var shop: String? = null

    @SerializedName("ctype")
    var clientType: Int? = null

    @SerializedName("apiv")
    private val apiVersion3: Float = 12.7f

    companion object Factory {
        /**
         * Collect variant that also flags `shop` as "Y" and sends the caller's client type as
         * `ctype`.
         */
        fun collectTyped(taskId: String, clientType: Int): TaskRequest {
            val taskRequest: TaskRequest = TaskRequest()
            taskRequest.act = "collect"
            taskRequest.shop = "Y"
            taskRequest.clientType = clientType
            taskRequest.taskId = taskId

            return taskRequest
        }

        /**
         * Same as `collectTyped`, but `ctype` is left null.
         */
        fun collectMarked(taskId: String): TaskRequest {
            val taskRequest: TaskRequest = TaskRequest()
            taskRequest.act = "collect"
            taskRequest.shop = "Y"
            taskRequest.taskId = taskId

            return taskRequest
        }

        /**
         * Plain collect that sends only the task id, with no shop flag and no `ctype`.
         */
        fun collect(taskId: String): TaskRequest {
            val taskRequest: TaskRequest = TaskRequest()
            taskRequest.act = "collect"
            taskRequest.taskId = taskId

            return taskRequest
        }

        /**
         * Listing needs no task id, so `tid` stays null while `shop` is "Y".
         */
        fun list(): TaskRequest {
            val taskRequest: TaskRequest = TaskRequest()
            taskRequest.act = "list"
            taskRequest.shop = "Y"

            return taskRequest
        }

        /**
         * Sends `act` "record" for one task id without the shop flag.
         */
        fun record(taskId: String): TaskRequest {
            val taskRequest: TaskRequest = TaskRequest()
            taskRequest.act = "record"
            taskRequest.taskId = taskId

            return taskRequest
        }
    }
}
