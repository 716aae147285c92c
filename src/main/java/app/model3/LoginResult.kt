/*
 * Models login outcomes. Only Success carries data, and the sealed type lets a when cover every
 * case.
 */
package app.model3

sealed class LoginResult {
    data class Success(
        val username: String,
        val password: String? = null
    ) : LoginResult()

    data object Cancelled : LoginResult()

    data object Failure : LoginResult()

    data object NoCredentials : LoginResult()
}
