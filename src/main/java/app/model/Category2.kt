/*
 * Maps category strings to constants, and fromValue returns null when nothing matches.
 */
package app.model

enum class Category2(val value: String) {
    SProd("sprod"),
    MProd("mprod"),
    Coupon("coupon"),
    Voucher("voucher"),
    Theme("theme"),
    Invoice("invoice"),
    Web("web");

    companion object {
        fun fromValue(s: String?) = entries.find { it.value == s }
    }
}
