package jp.co.valvilio.point.model.auth

/**
 * The form of a token request: a code exchange fills client_id, code, code_verifier, grant_type
 * and redirect_uri; a refresh fills client_id, refresh_token and grant_type.
 */
data class TokenRequest(
    val client_id: String = "",
    val code: String = "",
    val code_verifier: String = "",
    val grant_type: String = "",
    val redirect_uri: String = "",
    val refresh_token: String = ""
)
