/*
 * Gson model pairing an image and title with an invoice number and a task id. Equality, hashing
 * and toString cover all four fields, so the three lateinit strings must be set before any of them
 * is used.
 */
package app.member

import com.google.gson.annotations.SerializedName

class AdPlacement {

    @SerializedName("image")
    lateinit var image: String

    @SerializedName("invoice_number")
    lateinit var invoiceNumber: String

    @SerializedName("task_id")
    var taskId: Int = 0

    @SerializedName("title")
    lateinit var title: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdPlacement) return false

        if (image != other.image) return false
        if (invoiceNumber != other.invoiceNumber) return false
        if (taskId != other.taskId) return false
        if (title != other.title) return false

        return true
    }

    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + invoiceNumber.hashCode()
        // Int.hashCode returns the value itself, so this step adds taskId unchanged.
        result = 31 * result + taskId.hashCode()
        result = 31 * result + title.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdPlacement(image=$image, invoiceNumber=$invoiceNumber, taskId=$taskId, title=$title)"
    }
}
