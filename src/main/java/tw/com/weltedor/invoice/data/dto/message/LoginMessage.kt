package tw.com.weltedor.invoice.data.dto.message

import com.google.gson.annotations.SerializedName

/**
 * 使用者資訊的輸出資料結構模型
 * @property barcode 條碼內容
 * @property isRegistration 是否是第一次註冊
 */
data class LoginMessage(
    @SerializedName("ruid") val ruid: String,
    @SerializedName("barc") val barcode: String,
    @SerializedName("eml") val email: String,
    @SerializedName("scc") val scc: String,
    @SerializedName("newreg") val isRegistration: String
) : MessageDtoStability()
