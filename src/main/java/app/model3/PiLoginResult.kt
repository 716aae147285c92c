package app.model3

/**
 * Outcome of connecting the Pi wallet: connected with the wallet's token, or the credentials to
 * log in with first.
 */
sealed class PiLoginResult {
    data class Connected(val data: PiConnectionData) : PiLoginResult()

    data class Credentials(val data: PiLoginData) : PiLoginResult()
}
