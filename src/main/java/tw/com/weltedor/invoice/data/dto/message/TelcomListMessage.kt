/*
 * Holds the telecom option list and its shortcut list, plus an Int under the key last that the
 * comment calls the latest version number.
 */
package tw.com.weltedor.invoice.data.dto.message

import app.billing.ImageStep
import app.billing.TelcomShortcut
import com.google.gson.annotations.SerializedName

data class TelcomListMessage(
    /**
     * 主選項目
     */
    @SerializedName(value = "telcom")
    val telcomList: List<ImageStep>,
    /**
     * 主選略稱
     */
    @SerializedName(value = "shortcut")
    val telcomShortcutList: List<TelcomShortcut>,
    /**
     *  最新版本號
     */
    @SerializedName(value = "last")
    val lastUpdate: Int
): MessageDtoStability()
