package app.member

import com.google.gson.annotations.SerializedName

/**
 * Content of the set_bank_account setting: the page and the script run on it.
 */
data class UrlScriptSetting(
    @SerializedName("url")
    val url: String = "",
    @SerializedName("javascript")
    val javascript: String = "",
)
