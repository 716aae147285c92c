package api.member

/**
 * How a member logs in (LoginRequest.type).
 */
enum class DeliveryChannel(val type: String) {
    Carrier("carrier"),
    Email("email"),
    Mof("mof"),
}
