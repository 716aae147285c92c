/*
 * Gson-filled error body whose code and message throw if read before being set.
 */
package app.invoice.repository

import com.google.gson.annotations.SerializedName

class ErrorResponse {
    @SerializedName("code") lateinit var code: String
        private set
    @SerializedName("message") lateinit var message: String
        private set
}
