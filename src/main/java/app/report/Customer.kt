/*
 * Gson model that adds a name to Summary's amount, count and store.
 */
package app.report

import com.google.gson.annotations.SerializedName

class Customer : Summary() {

    @SerializedName("name")
    val name: String = ""
}
