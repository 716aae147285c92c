/*
 * Holds the task screen payload: the user profile, member level, coin amount, main task list,
 * category list and an optional belonging id.
 */
package tw.com.weltedor.invoice.data.dto.message

import app.model.Category
import app.model.InvoiceTask
import app.model.MemberLevel
import app.model.UserProfile
import com.google.gson.annotations.SerializedName

/**
 * belongingId is the only nullable field, so callers must handle a missing id; the key ib maps to
 * InCoinAmount.
 */
data class TaskMessage(
    /**
     * 會員資料
     */
    @SerializedName(value = "prof")
    val userProfile: UserProfile,
    @SerializedName(value = "level")
    val level: MemberLevel,
    @SerializedName(value = "ib")
    val InCoinAmount: Int,
    /**
     * 主要任務列表
     */
    @SerializedName(value = "tasks")
    val task: List<InvoiceTask>,
    /**
     * 次選主頁網址類別
     */
    @SerializedName(value = "category")
    val category: List<Category>,
    /**
     * 次選主頁網址
     */
    @SerializedName(value = "belonging_id")
    val belongingId: Int?
): MessageDtoStability()
